// Stand-in for Crosswalk's XWalkResourceClient (org.xwalk.core), which is not served here.
// Behaviour here: the page/resource callbacks the app overrides, driven by XWalkView from its WebViewClient. By
// default a URL loads in the view, nothing happens when a page finishes, and requests are not intercepted.
package org.xwalk.core;

import android.webkit.WebResourceResponse;

public class XWalkResourceClient {

    public XWalkResourceClient(final XWalkView view) {
    }

    public boolean shouldOverrideUrlLoading(final XWalkView view, final String url) {
        return false;
    }

    public void onLoadFinished(final XWalkView view, final String url) {
    }

    public WebResourceResponse shouldInterceptLoadRequest(final XWalkView view, final String url) {
        return null;
    }
}
