// Stand-in for the Facebook Android SDK's FacebookSdk (com.facebook), which is not served here.
// Behaviour here: sdkInitialize keeps the application context (AppEventsLogger wants an initialized SDK); nothing is
// sent to Facebook from this host.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(final Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return sApplicationContext != null;
    }
}
