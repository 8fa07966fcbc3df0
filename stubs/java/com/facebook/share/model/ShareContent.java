// Stand-in for the Facebook Android SDK's ShareContent (com.facebook.share.model), which is not served here.
// Behaviour here: the base of shareable content, holding the link to share.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    private final Uri mContentUrl;

    protected ShareContent(final Uri contentUrl) {
        mContentUrl = contentUrl;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }
}
