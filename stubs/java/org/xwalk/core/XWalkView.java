// Stand-in for Crosswalk's XWalkView (org.xwalk.core), which is not served here.
// Behaviour here: built on android.webkit.WebView (which the host provides): JavaScript is on, as in Crosswalk;
// load(url, content) loads the URL, or the given content with the URL as its base; loadUrl, evaluateJavascript and
// getTitle are the WebView's own. The XWalkResourceClient set on it is driven from a WebViewClient:
// shouldOverrideUrlLoading, onLoadFinished (page finished) and shouldInterceptLoadRequest (resource requests).
package org.xwalk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class XWalkView extends WebView {
    public static final int RELOAD_NORMAL = 0;

    private final XWalkNavigationHistory mNavigationHistory = new XWalkNavigationHistory(this);
    private XWalkResourceClient mResourceClient;

    public XWalkView(final Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public XWalkView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new ResourceClientBridge());
    }

    public void load(final String url, final String content) {
        if (content == null) {
            loadUrl(url);
        } else {
            loadDataWithBaseURL(url, content, "text/html", "UTF-8", url);
        }
    }

    public void reload(final int mode) {
        reload();
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return mNavigationHistory;
    }

    public void setResourceClient(final XWalkResourceClient client) {
        mResourceClient = client;
    }

    /** Hands the WebView's page and request events to the XWalkResourceClient. */
    private final class ResourceClientBridge extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            final XWalkResourceClient client = mResourceClient;
            return client != null && client.shouldOverrideUrlLoading(XWalkView.this, url);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            final XWalkResourceClient client = mResourceClient;
            if (client != null) {
                client.onLoadFinished(XWalkView.this, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            final XWalkResourceClient client = mResourceClient;
            return client != null ? client.shouldInterceptLoadRequest(XWalkView.this, url) : null;
        }
    }
}
