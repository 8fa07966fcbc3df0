/*
 * Shows a URL in a web view hosted by this fragment, using the platform WebView on KitKat and
 * later and an XWalkView below that. onCreateView reads the URL and title flag from the arguments,
 * inflates the matching layout and configures the view. When no URL was given it calls loadUrl
 * instead, which a subclass can override and follow with loadPage. Each finished page puts its
 * title and URL into a custom action bar view unless the title flag is set. While attached or
 * resumed, the fragment is the back-press listener of a host that implements IBackPressedManager:
 * it steps back through web history first and hands the press to the host when there is none.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.main.IBackPressedListener;
import org.velmevio.idiscipleapp.activity.main.IBackPressedManager;
import org.velmevio.idiscipleapp.services.impl.DetailWebViewClientUtil;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * Web view fragment to show generic content.
 */
public class SimpleWebViewFragment extends BaseFragment implements IBackPressedListener {
    private final static String TAG = SimpleWebViewFragment.class.getSimpleName();

    /**
     * Argument key for a boolean; when true, setActionBarTitle leaves the action bar alone.
     */
    public static final String ARG_HAS_TITLE = "ARG_HAS_TITLE";
    public static final String ARG_URL = "ARG_URL";

    private WebView mWebView;
    private XWalkView mWebViewXWalk; // xwalk is for older OS.
    private IBackPressedManager mBackPressedManager;
    /**
     * Set by the page-finished callbacks; until then, shouldOverrideUrlLoading keeps every
     * navigation inside this WebView.
     */
    private boolean mHasFirstScreenLoaded = false;
    /**
     * Records which configure method ran last, so onBackPressed knows which view's history to
     * walk.
     */
    private boolean mIsUsingWebView;
    private boolean mHasTitle;
    /**
     * Set in onDetach so that page-finished callbacks arriving late skip the action bar.
     */
    private boolean mIsDetached;

    /**
     * ARG_HAS_TITLE stays unset here, so onCreateView reads false and page titles are shown in the
     * action bar.
     */
    public static SimpleWebViewFragment newInstance(String url) {
        SimpleWebViewFragment fragment = new SimpleWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public static SimpleWebViewFragment newInstance(boolean hasTitle, String url) {
        SimpleWebViewFragment fragment = new SimpleWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_HAS_TITLE, hasTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachToManager();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detachFromManager();
        mBackPressedManager = null;
        mIsDetached = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        String url = null;

        if (getArguments() != null) {
            url = getArguments().getString(ARG_URL);
            // A missing key yields false, the same as newInstance(url).
            mHasTitle = getArguments().getBoolean(ARG_HAS_TITLE);
        }

        // The SDK level picks both the layout and the view type; each one inflates its own layout
        // whose view carries the id content.
        if (isOlderSdk()) {
            view = View.inflate(getContext(), R.layout.fragment_simple_web_view_xwalk, null);

            mWebViewXWalk = (XWalkView) view.findViewById(R.id.content);

            if (url != null) {
                configure(mWebViewXWalk, url);
            } else {
                // With no URL, loading is left to the subclass; the default loadUrl does nothing,
                // so the view stays empty.
                loadUrl();
            }
        } else {
            view = View.inflate(getContext(), R.layout.fragment_simple_web_view, null);

            mWebView = (WebView) view.findViewById(R.id.content);

            if (url != null) {
                configure(mWebView, url);
            } else {
                loadUrl();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop clears the host's listener, so resuming has to register again.
        attachToManager();
    }

    @Override
    public void onStop() {
        super.onStop();
        detachFromManager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The Up button is consumed and nothing else is done with it.
            case android.R.id.home:
                result = true;
                break;

            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    /**
     * Client for Android 4.4+.
     */
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Before the first page finishes, redirects and links are loaded in this view and
                // reported as handled.
                if (!mHasFirstScreenLoaded) {
                    view.loadUrl(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setActionBarTitle(view.getTitle(), url);
                mHasFirstScreenLoaded = true;
            }
        };
    }

    /**
     * Client for Android SDK lower than 4.4.
     */
    protected XWalkResourceClient getXWalkResourceClient(XWalkView xWalkView) {
        return new XWalkResourceClient(xWalkView) {
            @Override
            public void onLoadFinished(XWalkView view, String url) {
                setActionBarTitle(view.getTitle(), url);
                mHasFirstScreenLoaded = true;
            }
        };
    }

    /**
     * Hook for subclasses created without ARG_URL; it runs during onCreateView, once the view
     * field is assigned.
     */
    protected void loadUrl() {

    }

    /**
     * Relies on the field that onCreateView assigned for this SDK level, so it has to be called
     * after onCreateView.
     */
    protected void loadPage(String url) {
        if (isOlderSdk()) {
            configure(mWebViewXWalk, url);
        } else {
            configure(mWebView, url);
        }
    }

    private void attachToManager() {
        if (getBaseActivity() instanceof IBackPressedManager) {
            mBackPressedManager = (IBackPressedManager) getBaseActivity();
            mBackPressedManager.onSetBackPressedListener(this);
        }
    }

    /**
     * Only the host's listener is cleared; mBackPressedManager keeps its reference until onDetach,
     * so onBackPressed can still forward to it.
     */
    private void detachFromManager() {
        if (mBackPressedManager != null) {
            mBackPressedManager.onSetBackPressedListener(null);
        }
    }

    private void configure(WebView webView, String url) {
        mIsUsingWebView = true;

        CookieManager cookieManager;

        CookieSyncManager.createInstance(getBaseContext());

        cookieManager = CookieManager.getInstance();
        // CookieManager is a process-wide singleton, so this turns off cookies for every WebView
        // in the app, not just this one.
        cookieManager.setAcceptCookie(false);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(getWebViewClient());

        DetailWebViewClientUtil.enableWebViewDebugging(getBaseContext());

        // The page request carries the app-wide headers from Utilities.
        webView.loadUrl(url, Utilities.getApplicationHeaders(getBaseContext()));
    }

    private void configure(XWalkView webView, String url) {
        mIsUsingWebView = false;
        webView.setResourceClient(getXWalkResourceClient(webView));
        // The content argument is null, so the XWalkView loads from the URL.
        webView.load(url, null);
    }

    @Override
    public final void onBackPressed() {
        if (mIsUsingWebView) {
            // mWebView is set whenever mIsUsingWebView is true, because only configure(WebView)
            // sets that flag.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else if (mBackPressedManager != null) {
                mBackPressedManager.onPressBack();
            }
        } else if (mWebViewXWalk != null) {
            if (mWebViewXWalk.getNavigationHistory().canGoBack()) {
                mWebViewXWalk.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
            } else if (mBackPressedManager != null) {
                mBackPressedManager.onPressBack();
            }
        } else {
            if (mBackPressedManager != null) {
                mBackPressedManager.onPressBack();
            }
        }
    }

    private static boolean isOlderSdk() {
        // KITKAT is API level 19, the Android 4.4 boundary named in the client comments.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    protected void setActionBarTitle(String text, String url) {
        if (!mHasTitle && !mIsDetached) {
            Activity activity = getBaseActivity();

            if (activity != null) {
                // The host is cast to AppCompatActivity to reach the support action bar.
                ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();

                LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (inflator != null && ab != null) {
                    ab.setDisplayShowCustomEnabled(true);

                    // A new custom view is inflated on every finished page and replaces the one
                    // set before.
                    View v = inflator.inflate(R.layout.action_bar_custom_ext_url, null);

                    TextView tv = (TextView) v.findViewById(R.id.id_site_title);
                    tv.setText(text);

                    tv = (TextView) v.findViewById(R.id.id_site_url);
                    tv.setText(url);

                    ab.setCustomView(v);
                }
            }
        }
    }
}
