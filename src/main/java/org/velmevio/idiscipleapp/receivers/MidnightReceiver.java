package org.velmevio.idiscipleapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * MidnightReceiver is a broadcast receiver that, upon triggering, clears the user feed cache so
 * the next display of the feed will be forced to obtain a new feed from the servers.
 */
public class MidnightReceiver extends BroadcastReceiver {
    private static final String TAG = MidnightReceiver.class.getSimpleName();

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Only drops the cached feed. Fetching is left to the next feed display, so the receiver
        // returns quickly.
        final IFeedServices feedServices = ServicesFactory.getService(IFeedServices.class);
        feedServices.clearCache(context);
    }
}
