/*
 * Screen that shows a channel or devotional detail page in a web view. The intent flag chosen by
 * the caller decides the bottom-nav tab, the analytics screen name and whether consumption metrics
 * are recorded. Older SDKs use an XWalk view and newer ones use the platform WebView. Both get a
 * client that watches each requested URL for subscribe markers and clears the channel or
 * devotional cache together with the feed cache. A subscribe with a non-empty id goes to the
 * devotional subscription; otherwise the product code is purchased.
 */
package org.velmevio.idiscipleapp.activity.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseWebContentHandlerActivity;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.impl.DetailResourceClient;
import org.velmevio.idiscipleapp.services.impl.DetailWebViewClient;
import org.velmevio.idiscipleapp.util.ServiceType;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.xwalk.core.XWalkView;

/**
 * Activity responsible for handling app channels.
 */
public class ChannelDetailActivity extends BaseWebContentHandlerActivity {
    /**
     * URL fragments that mark a subscribe request; they are matched with contains, not as an exact
     * path.
     */
    private static final String DEVONIONALSUBSCRIBE_URL_INFIX = "devotionalsubscribe";
    private static final String CHANNELSUBSCRIBE_URL_INFIX = "channelsubscribe";

    /**
     * Set from the intent in onCreate before any other setup reads it; a missing extra means
     * devotional.
     */
    private boolean mIsChannel;
    private static final String TAG = "ChannelDetailActivity";

    public final ProgressDialogFragment getProgress() {
        return _progress;
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected final String getPostTitle() {
        return getChannelTitle();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Call onCreate");

        Log.d(TAG, "Starting IabHelper Creation");

        mIsChannel = getIntent().getBooleanExtra("org.velmevio.idiscipleapp.constants.is_channel", false);

        // The layout is chosen per SDK. If the XWalk layout fails to inflate, the handler is
        // called and the rest of onCreate is skipped, so no client, title or nav is set up.
        if(isOlderSdk()) {
            try {
                setContentView(R.layout.channel_content_detail_xwalk);
                _webviewXWalk = (XWalkView) findViewById(R.id.content);
            } catch(Throwable t) {
                handleWebviewLoadException(t);
                return;
            }
        } else {
            setContentView(R.layout.channel_content_detail);
        }

        // Binding runs after setContentView because the views it looks up come from the inflated
        // layout.
        ButterKnife.bind(this);

        initializeBottomNav(mIsChannel);

        if(isOlderSdk()) {
            configureWebView(_webviewXWalk, false);

            // A URL containing both markers takes only the channel branch, because it is checked
            // first. Returning null leaves the load itself untouched; the interception is used
            // only to clear caches.
            _webviewXWalk.setResourceClient(new DetailResourceClient(_webviewXWalk, this, this, getBottomNavSelection()) {
                @Override
                public WebResourceResponse shouldInterceptLoadRequest(final XWalkView view, final String url) {

                    if (url.contains(CHANNELSUBSCRIBE_URL_INFIX)) {
                        processChannelLoad();
                    } else if (url.contains(DEVONIONALSUBSCRIBE_URL_INFIX)) {
                        processDevotionalLoad();
                    }

                    return null;
                }
            });
        } else {
            _webview = (WebView) findViewById(R.id.content);
            configureWebView(_webview, false);

            _webview.setWebViewClient(new DetailWebViewClient(this, this, getBottomNavSelection()){
                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
                    if (url.contains(CHANNELSUBSCRIBE_URL_INFIX)) {
                        processChannelLoad();
                    } else if (url.contains(DEVONIONALSUBSCRIBE_URL_INFIX)) {
                        processDevotionalLoad();
                    }
                    // The request is still handed to the parent client after the cache check, so
                    // its own handling stays in force.
                    return super.shouldInterceptRequest(view, url);
                }
            });
        }

        setTitleTextWithBackSmall(getChannelTitle());

        setParentPostId();

        // The title, parent post id and post source all run after the web view is configured.
        recordPostSource();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field's value.
     */
    private void initializeBottomNav(final boolean mIsChannel) {
        if (mIsChannel) {
            loadBottomNav(R.id.action_overflow);
        } else {
            loadBottomNav(R.id.action_devotional);
        }
    }

    /**
     * Both caches are cleared only when both services are available; the log line runs either way.
     */
    private void processDevotionalLoad() {
        IChannelServices channelService = ServicesFactory.getService(IChannelServices.class);
        IFeedServices feedService = ServicesFactory.getService(IFeedServices.class);

        if (channelService != null && feedService != null) {
            channelService.clearDevotionalsCache(this);
            feedService.clearCache(this);
        }

        Log.d(TAG, "Devotional cache clean.");
    }

    /**
     * Unlike the devotional path, the log here runs only when the caches were actually cleared.
     */
    private void processChannelLoad() {
        IChannelServices channelService = ServicesFactory.getService(IChannelServices.class);
        IFeedServices feedService = ServicesFactory.getService(IFeedServices.class);

        if (channelService != null && feedService != null) {
            channelService.clearChannelsCache(this);
            feedService.clearCache(this);

            Log.d(TAG, "Channel cache clean.");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
    }

    /**
     * Example: id "" or null leads to onPurchase(sku); id "42" sets the service type to SUBSCRIBE
     * and subscribes to devotional "42".
     */
    @Override
    public final void onSubscribe(final String sku, final String id) throws Exception {
        Log.d(TAG, "Call onSubscribe()");

        // A non-empty id means a devotional
        if (id != null && id.length() > 0) {
            _serviceType = ServiceType.SUBSCRIBE;
            subscribeToDevotional(id);
        } else {
            onPurchase(sku);
        }
    }

    /**
     * Consumption metrics are recorded for devotionals only, not channels.
     */
    @Override
    protected boolean isRecordingConsumptionMetrics() {
        return !mIsChannel;
    }

    @Override
    protected final void logScreenEvents() {
        if (mIsChannel) {
            AnalyticsFacade.INSTANCE.logScreenView(this, "Channels Overview");
        } else {
            AnalyticsFacade.INSTANCE.logScreenView(this,"Devotional");
        }
    }

    /**
     * The class match is exact, so a subclass of these types, or any other content type, yields a
     * null title. A null _content throws NullPointerException.
     */
    private String getChannelTitle() {
        String title = null;

        if(_content.getClass() == ChannelItem.class) {
            title = ((ChannelItem) _content).getTitle();
        } else if(_content.getClass() == TrayItem.class) {
            title = ((TrayItem) _content).getTitle();
        } else if(_content.getClass() == UrlListItem.class) {
            title = ((UrlListItem) _content).getTitle();
        }

        return title;
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    protected final String getTag() {
        return TAG;
    }

}
