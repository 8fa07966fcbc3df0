package org.velmevio.idiscipleapp.fcm;

import android.content.Context;
import android.os.Bundle;

/**
 * Command pattern to encapsulate FCM work
 */
public abstract class FcmCommand {
    /**
     * Receives the message text and the FCM data bundle. Each subclass decides what to do with
     * both.
     */
    public abstract void execute(final Context context, final String message,
                                    final Bundle data);
}
