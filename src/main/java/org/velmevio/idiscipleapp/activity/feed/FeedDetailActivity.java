/*
 * Shows a feed item's detail HTML in a web view and connects the item's menu, subscription and
 * analytics hooks to its base activity. onCreate uses an XWalkView layout on older SDKs and a
 * platform WebView otherwise, configures it, then sets the screen title, parent post id and post
 * source. The title comes from an intent extra when present, otherwise from _content when it is
 * exactly one of four item classes, then goes through Utilities.trimTitle. Intent extras can also
 * override the audio and video consumption event names. Subscribing to or leaving a growth plan
 * clears the cached growth plans and reloads the page.
 */
package org.velmevio.idiscipleapp.activity.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseWebContentHandlerActivity;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.analytics.FacebookAnalyticsHelper;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.SermonItem;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.util.CacheUtil;
import org.velmevio.idiscipleapp.util.ServiceType;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.xwalk.core.XWalkView;

/**
 * Displays the detail content of a feed item in a web view.
 *
 * This is our HTML content, not the feed container
 */
public class FeedDetailActivity extends BaseWebContentHandlerActivity {
    private static final String TAG = "FeedDetailActivity";

    /**
     * The title key is read in onCreate; the two event-name keys below are read by the
     * consumption-event getters.
     */
    public static final String INTENT_FEED_DETAIL_SCREEN_TITLE = "org.velmevio.feed.detail.screen.title";
    public static final String INTENT_IS_GROWTH_PLAN = "org.velmevio.feed.detail.is.growthplan";
    public static final String INTENT_IS_GROWTH_PLAN_OVERVIEW = "org.velmevio.feed.detail.is.growthplan.overview";

    public static final String INTENT_EVENT_NAME_VIDEO_CONSUMPTION = "org.velmevio.feed.detail.is.eventName.videoConsumption";
    public static final String INTENT_EVENT_NAME_AUDIO_CONSUMPTION = "org.velmevio.feed.detail.is.eventName.audioConsumption";

    @Override
    protected String getAudioConsumptionEventName() {
        // A missing extra gives null and falls back to the base class name; an empty string extra
        // is used as it is.
        String eventName = getIntent().getStringExtra(INTENT_EVENT_NAME_AUDIO_CONSUMPTION);
        if (null == eventName) {
            return super.getAudioConsumptionEventName();
        } else {
            return eventName;
        }
    }

    @Override
    protected String getVideoConsumptionEventName() {
        // Same fallback rule as the audio event name.
        String eventName = getIntent().getStringExtra(INTENT_EVENT_NAME_VIDEO_CONSUMPTION);
        if (null == eventName) {
            return super.getVideoConsumptionEventName();
        } else {
            return eventName;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate()");
        Intent intent = getIntent();
        // With no intent it returns before any layout is set, leaving the screen empty.
        if (intent == null) return;
        // _content may be null here; it is only logged.
        if (_content != null) {
            Log.d(TAG,"Showing URL: " + _content.getDetailsUrl());
        }

        // Any Throwable from building or configuring the XWalkView goes to
        // handleWebviewLoadException, and onCreate still goes on to set the title and post data.
        if (isOlderSdk()) {
            try {
                setContentView(R.layout.feed_content_detail_xwalk);
                ButterKnife.bind(this);
                loadBottomNav(intent);
                _webviewXWalk = (XWalkView) this.findViewById(R.id.content);
                configureWebView(_webviewXWalk,true);
            }
            catch (Throwable e) {
                handleWebviewLoadException(e);
            }
        } else {
            setContentView(R.layout.feed_content_detail);
            _webview = (WebView) this.findViewById(R.id.content);
            ButterKnife.bind(this);
            loadBottomNav(intent);
            configureWebView(_webview,true);
        }

        // Runs on both branches, including after an XWalkView load failure.
        setTitleTextWithBackSmall(getFeedTitle(intent.getStringExtra(INTENT_FEED_DETAIL_SCREEN_TITLE)));
        setParentPostId();
        recordPostSource();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, so the context held by Utilities points at this activity again
        // whenever it becomes visible.
        Utilities.setContext(this);
    }

    /**
     * onStop() is called when the Activity FeedDetailActivity goes invisible
     */
    @Override
    protected final void onStop() {
        super.onStop();
        Log.d(TAG,"onStop()");
    }

    @Override
    public final void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult():requestCode=" + requestCode + ":resultCode=" + resultCode + ":data=" + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed, menu);
        enableNowPlayingMenuItem(this, menu);

        configureSearch(menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public final void onSubscribe(String sku, String devotionalId) throws Exception {
        Log.d(TAG, "onSubscribe()");
        // A non-empty devotional id marks the service type as SUBSCRIBE before subscribing; a null
        // or empty id treats the request as a purchase of sku.
        if (devotionalId != null && devotionalId.length() > 0) {
            this._serviceType = ServiceType.SUBSCRIBE;
            subscribeToDevotional(devotionalId);
        } else {
            onPurchase(sku);
        }
    }

    @Override
    public final void onSubscribeGrowthPlan() {
        // After the base handling it reloads, clears the cached growth plans, then sends the
        // subscribe event with the post data.
        super.onSubscribeGrowthPlan();
        reload();
        CacheUtil.clearGrowthPlans(this);
        sendEvent(this, IEventHandling.EventType.APPLICATION, "growth_plan_subscribe_event", getPostEventData());
    }

    @Override
    public final void onUnsubscribeGrowthPlan() {
        // Unlike subscribing, this clears the cache before reloading and sends no event.
        super.onUnsubscribeGrowthPlan();
        CacheUtil.clearGrowthPlans(FeedDetailActivity.this);
        reload();
    }

    @Override
    protected void logScreenEvents() {
        // Sermons log only a "Sermon" screen view; every other content type logs "Post" and also a
        // read-content measure with the post title.
        if (_content instanceof SermonItem) {
            AnalyticsFacade.INSTANCE.logScreenView(this,"Sermon");
        } else {
            AnalyticsFacade.INSTANCE.logScreenView(this,"Post");
            FacebookAnalyticsHelper facebookHelper = FacebookAnalyticsHelper.getInstance(this);
            facebookHelper.measureReadContent("Post", getPostTitle());
        }
    }

    /**
     * From the following, choose the Title for the screen.
     * @param titleTextExtra as a String
     */
    private String getFeedTitle( String titleTextExtra) {
        // Classes are compared exactly, so a subclass of the four item types gets an empty title.
        // When _content is null, the explicit title extra is ignored and an empty title is
        // returned. A null or empty title is returned as empty and is not trimmed.
        String title = "";

        // Configure the screen based on the subclass from Intent
        if(_content == null) {
            return title;
        }
        Log.d(TAG, "setFeedTitle():explicitTitle=" + titleTextExtra + ":_content=" + _content);
        if (titleTextExtra != null) {
            title = titleTextExtra;
        } else {
            if (_content.getClass() == ChannelItem.class) {
                Log.d(TAG, "setFeedTitle():This is a ChannelItem");
                ChannelItem item = (ChannelItem) _content;
                title = item.getTitle();
            } else if (_content.getClass() == TrayItem.class) {
                Log.d(TAG, "setFeedTitle():This is a TrayItem");
                TrayItem item = (TrayItem) _content;
                title = item.getTitle();
            } else if (_content.getClass() == UrlListItem.class) {
                Log.d(TAG, "setFeedTitle():This is a UrlListItem");
                UrlListItem item = (UrlListItem) _content;
                title = item.getTitle();
            } else if (_content.getClass() == SermonItem.class) {
                Log.d(TAG, "setFeedTitle():This is a SermonItem");
                SermonItem item = (SermonItem) _content;
                title = item.getTitle();
            }
        }
        if (title != null && !title.isEmpty()) {
            title = Utilities.trimTitle(getApplicationContext(), title);
        } else {
            title = "";
        }
        return title;
    }

    @Override
    protected final String getPostTitle() {
        // The untitled string is used only when _content is null; content whose own title is null
        // returns null.
        String postTitle;
        IDetailContent content = _content;
        if (content != null) {
            postTitle = content.getTitle();
        } else {
            Activity activity = getActivity();
            postTitle = activity.getString(R.string.post_untitled_post);
        }
        return postTitle;
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    public final ProgressDialogFragment getProgress() {
        return _progress;
    }

    @Override
    protected final String getTag() {
        return TAG;
    }
}
