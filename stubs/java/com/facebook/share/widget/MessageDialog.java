// Stand-in for the Facebook Android SDK's MessageDialog (com.facebook.share.widget), which is not served here.
// Behaviour here: there is no Messenger to hand the content to on this host, so show() opens nothing and shows
// nothing; it only logs the content it was asked to send.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

public final class MessageDialog {
    private static final String TAG = "MessageDialog";

    private MessageDialog() {
    }

    public static void show(final Activity activity, final ShareContent shareContent) {
        Log.i(TAG, "Messenger is not available on this device; not sent: " + shareContent.getContentUrl());
    }
}
