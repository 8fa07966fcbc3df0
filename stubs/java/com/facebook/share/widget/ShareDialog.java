// Stand-in for the Facebook Android SDK's ShareDialog (com.facebook.share.widget), which is not served here.
// Behaviour here: there is no Facebook app or web dialog on this host, so show() opens nothing and shows nothing;
// it only logs the content it was asked to share.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

public final class ShareDialog {
    private static final String TAG = "ShareDialog";

    private ShareDialog() {
    }

    public static void show(final Activity activity, final ShareContent shareContent) {
        Log.i(TAG, "Facebook share is not available on this device; not shared: " + shareContent.getContentUrl());
    }
}
