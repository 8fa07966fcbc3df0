// Stand-in for the Crittercism crash-reporting SDK's Crittercism (com.crittercism.app), which is not served here.
// Behaviour here: initialize keeps the app id it was given (readable by tests); nothing is reported to any service.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {
    /** The app id given to initialize, or null before it. */
    public static volatile String initializedAppId;

    private Crittercism() {
    }

    public static synchronized void initialize(final Context context, final String appId) {
        initializedAppId = appId;
    }
}
