// Stand-in for the Facebook Android SDK's AppLinkData (com.facebook.applinks), which is not served here.
// Behaviour here: deferred app links come from Facebook's servers, which this host cannot reach, so
// fetchDeferredAppLinkData always answers the handler with null (posted to the main looper): no deferred link.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    private final Uri mTargetUri;

    private AppLinkData(final Uri targetUri) {
        mTargetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(final Context context, final String applicationId, final CompletionHandler completionHandler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionHandler.onDeferredAppLinkDataFetched(null);
            }
        });
    }

    public Uri getTargetUri() {
        return mTargetUri;
    }
}
