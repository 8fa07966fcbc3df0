/*
 * Loads a post's detail page into either a Crosswalk XWalkView (below KitKat) or the platform
 * WebView (KitKat and up), then turns the page's callbacks, which arrive through the
 * IWebContentHandler methods, into navigation, media playback, sharing and analytics. When a page
 * finishes loading, onPageLoad parses the page-properties JSON into a map. That map sets the media
 * type, the ad-targeting fields and the derived parent post id, and these fields then drive the
 * open, play, reaction and duration consumption events. Reading time for articles comes from a
 * timer started 5 seconds after load, audio time from a timer driven by the page's audio
 * callbacks, and video time from the seconds that PlayVideoActivity returns. Timers and one-shot
 * flags are carried across recreation in the saved-instance bundle. Subclasses supply the tag, the
 * post title and screen logging.
 */
package org.velmevio.idiscipleapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.JsonReader;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.feed.PlayVideoActivity;
import org.velmevio.idiscipleapp.activity.feed.PostCommand;
import org.velmevio.idiscipleapp.activity.feed.ShareActivity;
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlanPostDetailCommand;
import org.velmevio.idiscipleapp.activity.membership.PostUpgradeActivity;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerHelper;
import org.velmevio.idiscipleapp.constants.analytics.ConsumptionBoolean;
import org.velmevio.idiscipleapp.constants.analytics.ContentConsumptionEnum;
import org.velmevio.idiscipleapp.controllers.DevotionalController;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.IAuthenticationListener;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.impl.FacebookController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.helper.analytics.IContentConsumptionProcessor;
import org.velmevio.idiscipleapp.helper.navigation.AuthorPageCommand;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.ILogonActivity;
import org.velmevio.idiscipleapp.models.IWebContentHandler;
import org.velmevio.idiscipleapp.models.MediaPlay;
import org.velmevio.idiscipleapp.models.SermonItem;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.services.IMediaServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.impl.DetailResourceClient;
import org.velmevio.idiscipleapp.services.impl.DetailWebViewClient;
import org.velmevio.idiscipleapp.services.impl.DetailWebViewClientUtil;
import org.velmevio.idiscipleapp.util.BlurredBackgroundHelper;
import org.velmevio.idiscipleapp.util.CacheUtil;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.ElapsedTimeTimer;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.ServiceType;
import org.velmevio.idiscipleapp.util.ViewUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.velmevio.idiscipleapp.widget.IdVideoView;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkView;

/**
 * An abstract base class providing services for web content activities.
 */
public abstract class BaseWebContentHandlerActivity extends BaseActivity implements
                                                                         IWebContentHandler,
                                                                         IAuthenticationListener,
                                                                         ITaskResponseListener,
                                                                         DialogInterface.OnClickListener,
                                                                         View.OnClickListener,
                                                                         ILogonActivity,
                                                                         MediaPlayer.OnPreparedListener,
                                                                         Serializable,
                                                                         IContentConsumptionProcessor {

    /**
     * Turns a 0..1 ratio into a percent in getPercentComplete; for example 30 of 120 seconds gives
     * 0.25 * 100 = 25.
     */
    private static final float PERCENTAGE_MULTIPLIER = 100f;

    /**
     * Extra pixels added to the banner ad height before getUrl converts it to density-independent
     * units and passes it to the page as adHeight.
     */
    private static final int AD_HEIGHT_VERT_MARGIN = 50;

    /**
     * Bundle keys for consumption state. onSaveInstanceState writes these keys and onCreate reads
     * the same keys back, so the two must stay in step.
     */
    private static final String SAVED_INSTANCE_BUNDLE_MEDIA_TYPE = "SAVED_INSTANCE_BUNDLE_MEDIA_TYPE";
    private static final String SAVED_INSTANCE_BUNDLE_DERIVED_PARENT_POST_ID = "SAVED_INSTANCE_BUNDLE_DERIVED_PARENT_POST_ID";
    private static final String SAVED_INSTANCE_BUNDLE_HAS_SENT_OPEN_CONSUMPTION_EVENT = "SAVED_INSTANCE_BUNDLE_HAS_SENT_OPEN_CONSUMPTION_EVENT";
    private static final String SAVED_INSTANCE_BUNDLE_HAS_SENT_DURATION_CONSUMPTION_EVENT = "SAVED_INSTANCE_BUNDLE_HAS_SENT_DURATION_CONSUMPTION_EVENT";

    /**
     * The timers are stored as Serializable values, so restoring them depends on ElapsedTimeTimer
     * staying Serializable.
     */
    private static final String SAVED_INSTANCE_BUNDLE_ARTICLE_TIMER = "SAVED_INSTANCE_BUNDLE_ARTICLE_TIMER";
    private static final String SAVED_INSTANCE_BUNDLE_AUDIO_TIMER = "SAVED_INSTANCE_BUNDLE_AUDIO_TIMER";
    private static final String SAVED_INSTANCE_BUNDLE_ELAPSED_TIME_VIDEO = "SAVED_INSTANCE_BUNDLE_ELAPSED_TIME_VIDEO";

    /**
     * Keys looked up in the page-properties map by retrievePostFields.
     */
    private static final String POST_SLUG = "slug";
    private static final String CHANNEL_SLUG = "channel_slug";

    /**
     * Map keys for the ad-targeting values; the category value is a JSON array string and is
     * parsed by getListForJSONStringArray.
     */
    private static final String POST_VAL_NAME_CATEGORIES = "category";
    private static final String POST_VAL_NAME_CONTRIBUTOR_ID = "author_id";
    private static final String POST_VAL_NAME_PUBLISHER_ID = "publisher_id";

    /**
     * Query fragments that getUrl appends after the session token. Each starts with '&', so each
     * one extends an existing query string.
     */
    protected static final String DEVICE_TYPE_INDICATOR = "&type=android";
    protected static final String VERSION_INDICATOR = "&version=92";
    protected static final String SERMON_INDICATOR = "&splices=true";

    /**
     * Milliseconds processArticleStart waits before starting the article timer;
     * publishContentConsumptionDurationEvent adds 5 seconds to article time to account for this
     * wait.
     */
    public static final int ARTICLE_TIMER_DELAY = 5000;

    public static final String TAG = BaseWebContentHandlerActivity.class.getSimpleName();

    /**
     * Only one of these two views is used on a given device: isOlderSdk selects the XWalkView
     * below KitKat and the WebView otherwise. reload, goBack, closeAudio and
     * captureBlurredBackground branch the same way.
     */
    protected WebView _webview;
    protected XWalkView _webviewXWalk;
    /**
     * Item whose detail page is shown. It is read from the launching intent in onCreate and is
     * used to build the URL, for sharing, for video titles and by setParentPostId.
     */
    protected IDetailContent _content;
    /**
     * Shared progress dialog. Many methods create or reuse it through DialogUtil and dismiss it
     * when a page, a task or a returned activity completes.
     */
    protected ProgressDialogFragment _progress;
    /**
     * Set from the audioView layout in playAudio and used for audio playback; onPrepared starts
     * it.
     */
    protected IdVideoView _videoView;
    protected MediaController _mediaController;
    /**
     * "Audio" or "Video", set by onListen and onView before the media request, so playMedia knows
     * which player to use when the response arrives.
     */
    protected String _mediaType;
    /**
     * Records which asynchronous request is pending, so onTaskResponse can route the reply; reset
     * to UNKNOWN once handled.
     */
    protected ServiceType _serviceType = ServiceType.UNKNOWN;
    protected IAuthenticationController _authenticationController;
    /**
     * Media type of the post. "Article", "Audio" and "Video" each choose how duration is measured,
     * and null suppresses the duration event.
     */
    protected String _mediaTypeFromPage;
    /**
     * Ad-targeting fields filled from page properties; retrievePostFields stores empty strings as
     * null.
     */
    private String _postContributorId;
    private String _postPublisherId;
    private String _postCategories;
    private String _postSlug;
    private String _channelSlug;

    /**
     * Source label sent with the open event; only set when a subclass calls recordPostSource.
     */
    private String _postConsumptionSource;


    /**
     * Post id put on every consumption event. A value of 0 means unknown and makes the open, play,
     * reaction and duration events return without sending. Set again by recordParentPostId on each
     * page load.
     */
    private int _derivedParentPostId;

    /**
     * Ensures the content-limit screen is launched only once while the limit flag stays set;
     * setIsPurchaseActivityDisplayed can reset it.
     */
    private boolean _isPurchaseActivityDisplayed;
    private boolean _isGrowthPlansDirty;
    /**
     * Set by onPurchase; the next onPageLoad then shows the upgrade screen instead of scheduling
     * the article timer.
     */
    private boolean _isPurchaseLimitReached;
    /**
     * Receiver of consumption events. It defaults to this activity, whose processEvent forwards to
     * AnalyticsFacade, and setMockContentConsumptionProcessor can replace it.
     */
    private IContentConsumptionProcessor _contentConsumptionProcessor;
    /**
     * One-shot guard for the open event. This flag and the duration flag are saved in the bundle;
     * the audio flag below is not saved.
     */
    private boolean _isFiredOpenConsumptionEvent;
    private boolean _isFiredAudioAppEvent;
    /**
     * Both timers are created lazily: the article timer after the start delay, and the audio timer
     * on the first play callback.
     */
    private ElapsedTimeTimer _elapsedTimeTimerArticle;
    private ElapsedTimeTimer _elapsedTimeTimerAudio;
    /**
     * Posts the delayed article-timer start. onDestroy clears its pending callbacks so the
     * runnable does not run after the activity is destroyed.
     */
    private Handler _articleStartHandler;
    /**
     * Seconds of video watched, taken from the result that PlayVideoActivity returns in
     * onActivityResult.
     */
    private long _elapsedTimeVideo;
    private boolean _isFiredDurationConsumptionEvent;
    /**
     * When false, duration and reaction events are dropped. onPurchase turns it off, and
     * setIsRecordingConsumptionMetrics can change it.
     */
    private boolean _isRecordingConsumptionMetrics;


    /**
     * Default constructor.
     */
    protected BaseWebContentHandlerActivity() {
        // Until another processor is set, the activity handles its own consumption events.
        this._contentConsumptionProcessor = this;
        // A no-argument Handler binds to the looper of the constructing thread, which for an
        // activity is the main thread, so the timer runnable runs on the UI thread.
        this._articleStartHandler = new Handler();
        this._isFiredDurationConsumptionEvent = false;
        this._isRecordingConsumptionMetrics = true;
    }

    /**
     * The slug comes from the intent extra in onCreate; retrievePostFields replaces it when the
     * page sends a "slug" property.
     */
    protected String getSlug() {
        return this._postSlug;
    }

    /**
     * Chooses the rendering view: true means Crosswalk, false means the platform WebView.
     */
    protected static boolean isOlderSdk() {
        return (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT);
    }

    /**
     * Configures and enables the web view.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"setJavaScriptEnabled"})
    protected final void configureWebView(final XWalkView webView, final boolean isSetClient) {
        // Builds the URL from _content with the session token and query flags, loads it, then
        // shows the progress dialog until a page or task callback dismisses it.
        String url = getUrl();
        Log.d(TAG, "Web url=" + url);

        if (isSetClient) {
            // The resource client receives page events and calls back into this activity; the
            // current bottom-nav selection is passed to it.
            webView.setResourceClient(new DetailResourceClient(webView, this, this, getBottomNavSelection()));
        }

        webView.load(url, null);

        this._progress = DialogUtil.createProgressDialog(this, this._progress);
    }

    /**
     * Configures and enables the web view.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"setJavaScriptEnabled"})
    protected final void configureWebView(final WebView webView, final boolean isSetClient) {

        String url = getUrl();
        Log.d(TAG, "Web url=" + url);

        // Nothing loads when the view or the URL is missing; the URL is null when there is no
        // _content. In that case no progress dialog is shown either.
        if (webView != null && url != null) {
            WebSettings settings = webView.getSettings();
            if (settings == null) {
                return;
            }

            // Enable the zoom controls
            settings.setBuiltInZoomControls(true);
            // Stops page scripts from opening new windows without a user action.
            settings.setJavaScriptCanOpenWindowsAutomatically(false);

            // Enable JavaScript
            settings.setJavaScriptEnabled(true);

            // Enable web view debugging
            DetailWebViewClientUtil.enableWebViewDebugging(this);

            // Only when requested does DetailWebViewClient take over page events and route them to
            // this handler.
            if (isSetClient) {
                webView.setWebViewClient(new DetailWebViewClient(this, this, getBottomNavSelection()));
            }

            // The application headers are added to this initial request.
            webView.loadUrl(url, Utilities.getApplicationHeaders(this));

            this._progress = DialogUtil.createProgressDialog(this, this._progress);
        }
    }

    @SuppressWarnings("deprecation")
    protected final void displayShareActivity() {

        // Stores a blurred image of the current screen in BlurredBackgroundHelper's shared
        // instance before ShareActivity starts.
        captureBlurredBackground();

        Intent intent = new Intent(this, ShareActivity.class);
        // The content goes into the intent as a Serializable extra; onCreate reads it back from
        // the tray item extra in the same way.
        intent.putExtra("org.velmevio.idiscipleapp.sharing.extra.content", this._content);

        startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void logIn(final IAuthenticationController authenticationController) {
        // The progress dialog stays up while login runs; onAuthenticated or onAuthenticationFailed
        // reports the outcome.
        this._progress = DialogUtil.createProgressDialog(this, this._progress);
        this._authenticationController = authenticationController;
        // The listener is set before login() is called so the callbacks reach this activity.
        this._authenticationController.setAuthenticationListener(this);
        this._authenticationController.login();
    }

    @Override
    protected synchronized void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for the whole life of the detail screen, including while audio or
        // video plays.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Without an intent, content and slug stay null and the saved state is not restored.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // If the extra is missing, _content is null and getUrl returns null.
        this._content = (IDetailContent) intent.getSerializableExtra("org.velmevio.idiscipleapp.constants.tray_item");
        this._postSlug = intent.getStringExtra("EXTRA_GROWTH_PLAN_POST_SLUG");

        // Restoring the one-shot flags stops the open and duration events from firing again after
        // recreation. Restored timers keep the time already counted.
        if (null != savedInstanceState) {
            this._mediaTypeFromPage = savedInstanceState.getString(SAVED_INSTANCE_BUNDLE_MEDIA_TYPE);
            this._derivedParentPostId = savedInstanceState.getInt(SAVED_INSTANCE_BUNDLE_DERIVED_PARENT_POST_ID);
            this._isFiredOpenConsumptionEvent = savedInstanceState.getBoolean(SAVED_INSTANCE_BUNDLE_HAS_SENT_OPEN_CONSUMPTION_EVENT);
            this._isFiredDurationConsumptionEvent =
                    savedInstanceState.getBoolean(SAVED_INSTANCE_BUNDLE_HAS_SENT_DURATION_CONSUMPTION_EVENT);
            this._elapsedTimeTimerArticle = (ElapsedTimeTimer) savedInstanceState.getSerializable(SAVED_INSTANCE_BUNDLE_ARTICLE_TIMER);
            this._elapsedTimeTimerAudio = (ElapsedTimeTimer) savedInstanceState.getSerializable(SAVED_INSTANCE_BUNDLE_AUDIO_TIMER);
            this._elapsedTimeVideo = savedInstanceState.getLong(SAVED_INSTANCE_BUNDLE_ELAPSED_TIME_VIDEO);
        }

    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {

        // Writes the same keys that onCreate reads, before the superclass saves its own state.
        outState.putString(SAVED_INSTANCE_BUNDLE_MEDIA_TYPE, this._mediaTypeFromPage);
        outState.putInt(SAVED_INSTANCE_BUNDLE_DERIVED_PARENT_POST_ID, this._derivedParentPostId);
        outState.putBoolean(SAVED_INSTANCE_BUNDLE_HAS_SENT_OPEN_CONSUMPTION_EVENT, this._isFiredOpenConsumptionEvent);
        outState.putBoolean(SAVED_INSTANCE_BUNDLE_HAS_SENT_DURATION_CONSUMPTION_EVENT,
                            this._isFiredDurationConsumptionEvent);
        outState.putSerializable(SAVED_INSTANCE_BUNDLE_ARTICLE_TIMER, this._elapsedTimeTimerArticle);
        outState.putSerializable(SAVED_INSTANCE_BUNDLE_AUDIO_TIMER, this._elapsedTimeTimerAudio);
        outState.putLong(SAVED_INSTANCE_BUNDLE_ELAPSED_TIME_VIDEO, this._elapsedTimeVideo);

        super.onSaveInstanceState(outState);
    }


    /**
     * Event callback fired when this activity is left and a message is returned.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //Ensure the progress bar is dismissed when returning from an activity
        if (this._progress != null) {
            this._progress.dismiss();
        }
        Log.d(getTag(), "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);

        // Decided by result code, not request code. 123 carries watched seconds. 120 also carries
        // a completion percent and sends the completion event. Other codes only dismiss the
        // progress dialog.
        switch (resultCode) {
            case 123:
                this._elapsedTimeVideo = data.getLongExtra("org.velmevio.playVideo.durationSeconds", 0);
                break;
            case 120:
                // Event data holds the current title and URL; the percent comes from the returned
                // intent and defaults to 0.
                HashMap<String, Object> event = getPostEventData();
                event.put("percent", data.getIntExtra("org.velmevio.playVideo.percentComplete", 0));
                sendEvent(this, IEventHandling.EventType.APPLICATION, "post_complete_video_event", event);
                this._elapsedTimeVideo = data.getLongExtra("org.velmevio.playVideo.durationSeconds", 0);
                break;

        }
    }

    @Override
    public final void onAuthenticated() {
        Log.d(getTag(), "Face book authentication success.");
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause() postId=" + getParentPostId());
        super.onPause();

        if (this._progress != null) {
            this._progress.dismiss();
        }

        // Pausing stops reading time from growing while the screen is hidden; onResume restarts
        // it.
        if (null != this._elapsedTimeTimerArticle) {
            Log.d(TAG, "Pausing timer for postId=" + getParentPostId());
            this._elapsedTimeTimerArticle.pause();
        }
    }

    @Override
    public void onResume() {

        Log.d(TAG, "onResume() postId=" + getParentPostId());
        super.onResume();

        // The timer only exists after the delayed start, so a resume that comes earlier has
        // nothing to restart.
        if (null != this._elapsedTimeTimerArticle) {
            Log.d(TAG, "Restarting timer for postId=" + getParentPostId());
            this._elapsedTimeTimerArticle.reStart();
        }

        //Force portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The subclass hook runs on every resume, not just the first.
        logScreenEvents();
    }

    @Override
    protected void onStop(){
        super.onStop();
        Log.d(TAG, "onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this._progress != null) {
            this._progress.dismiss();
        }

        // Passing null removes every pending callback and message, including an article-timer
        // start that has not run yet.
        if (null != this._articleStartHandler) {
            this._articleStartHandler.removeCallbacksAndMessages(null);
        }

        // Runs the page's stopAudio() script so page audio stops when the activity is destroyed.
        closeAudio();
        Log.d(TAG, "onDestroy()");
    }

    @Override
    public final void onAuthenticated(final String token, final ITaskResponseListener listener) {
        onAuthenticated();
        // After a successful login, shares the current content through FacebookController.
        FacebookController.share(getActivity(), this._content);
    }

    @Override
    public final void onAuthenticationFailed() {
        Log.d(getTag(), "Facebook authentication failed.");
    }

    @Override
    protected void onConfigureBannerAdTargeting(PublisherAdRequest.Builder publisherAdBuilder) {

        super.onConfigureBannerAdTargeting(publisherAdBuilder);

        // A contributor id of "0" means none; otherwise the id is sent as a one-element list of
        // targeting values.
        if (null != this._postContributorId && !this._postContributorId.equals("0")) {
            List<String> list = getListForString(this._postContributorId);
            if (null != list && 0 != list.size()) {
                publisherAdBuilder.addCustomTargeting("Author", list);
            }
        }

        if (null != this._postPublisherId && !this._postPublisherId.equals("0")) {
            List<String> list = getListForString(this._postPublisherId);
            if (null != list && 0 != list.size()) {
                publisherAdBuilder.addCustomTargeting("Publisher", list);
            }
        }

        // Categories are parsed from a JSON array. The uncategorized-only value yields null, so no
        // category targeting is added for it.
        if (null != this._postCategories) {
            List<String> list = getListForJSONStringArray(this._postCategories);
            if (null != list && 0 != list.size()) {
                publisherAdBuilder.addCustomTargeting("Categories", list);
            }
        }
    }

    /**
     * Wraps a single value in a list, because custom targeting takes a list of values.
     */
    private List<String> getListForString(final String str) {

        List<String> list = new ArrayList<>();

        list.add(str);

        return list;
    }

    private List<String> getListForJSONStringArray(final String str) {

        List<String> list;

        // Uses an exact string match; any other array, for example ["a","b"], is parsed by Gson
        // into a two-element list.
        if (str.equals("[\"uncategorized\"]")) {
            list = null;
        }
        else {
            Type listType = new TypeToken<List<String>>() {}.getType();
            list = new Gson().fromJson(str, listType);
        }

        return list;
    }

    /**
     * Left empty on purpose; onResume forces portrait orientation.
     */
    @Override
    protected void reloadPageAfterConfigChange() {
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final void onPageLoad(final String gtmProps) {

        // The order matters: properties are parsed first so the media type is set before the
        // delayed timer checks it, and the parent post id is recorded before the open event needs
        // it.
        Log.d(TAG, "pageProperties=" + gtmProps);

        Map<String, String> props = null;

        if (null != gtmProps) {
            // When gtmProps is null, props stays null, the media type and post fields stay
            // unchanged, and no banner ad is requested here.
            props = processPageProperties(gtmProps);
            retrieveMediaType(props);
            retrievePostFields(props);
        }

        // After a purchase signal, the upgrade screen opens once and the article timer is not
        // scheduled.
        if (this._isPurchaseLimitReached) {
            if (!this._isPurchaseActivityDisplayed) {
                this._isPurchaseActivityDisplayed = true;
                loadContentLimitActivity();
            }
        }
        else {
            // Schedules the timer start 5 seconds later; the runnable checks the media type only
            // when it runs.
            processArticleStart();
        }

        // Must run before the open event, which returns early when the derived id is 0.
        recordParentPostId(props);

        // The open event is tried once per activity, recreation included. If the id is 0 at that
        // point, the flag is still set and no event is ever sent.
        if (!this._isFiredOpenConsumptionEvent) {
            this._isFiredOpenConsumptionEvent = true;
            publishContentConsumptionOpenEvent();
        }

        if (this._progress != null) {
            this._progress.dismiss();
        }
    }

    @Override
    public final void onBack() {
        // Leaves without publishing the duration event, unlike onBackPressed; the audio
        // controller's back key calls this.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Publishes duration before leaving; the one-shot flag makes repeat calls return at once.
        publishContentConsumptionDurationEvent();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onBottomNavEvent(final int id) {
        publishContentConsumptionDurationEvent();
        // subclasses may override this, but should call super to ensure consumption metrics are
        // properly recorded
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow notifies, publishes duration and finishes, without calling the
            // superclass handler.
            case android.R.id.home:
                notifyActivityExiting();
                publishContentConsumptionDurationEvent();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected final void onNowPlaying() {
        // Leaving for the now-playing screen ends the consumption session for this post.
        publishContentConsumptionDurationEvent();
    }

    @Override
    protected final void onSearch(String searchTerm) {
        publishContentConsumptionDurationEvent();
        super.onSearch(searchTerm);
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Any button of a dialog using this listener sets result 110 and finishes; which button
        // was pressed is ignored.
        setResult(110);
        finish();
    }

    @Override
    public final void onGotoContent(final String slug) {
        Log.d(getTag(), "onGotoContent():" + slug);
        // Duration is published before the related post opens, so the time is credited to this
        // post.
        publishContentConsumptionDurationEvent();
        int index = getBottomNavSelection();
        // The related post opens with the current tab index, its event name and the "RelatedPost"
        // label.
        PostCommand postCommand = new PostCommand(this, slug, "post_select_related_post_event",
                                                  index, "RelatedPost");

        // A failed command is only logged, and the user stays on this page.
        try {
            postCommand.execute(this);
        }
        catch (CommandException ce) {
            Log.e(TAG, "Failed to execute post command.");
            ce.printStackTrace();
        }
    }

    @Override
    public final void onGotoGrowthPlan(final String parentSlug, final String contentSlug) {
        Log.d(getTag(), "parentSlug:" + parentSlug);
        Log.d(getTag(), "contentSlug:" + contentSlug);
        // Unlike onGotoContent and onGotoAuthorPage, this path publishes no duration event; 113 is
        // passed as the command's first argument.
        GrowthPlanPostDetailCommand postCommand =
                new GrowthPlanPostDetailCommand(113, this,
                                                parentSlug, contentSlug);

        try {
            postCommand.execute(this);
        }
        catch (CommandException ce) {
            Log.e(TAG, "Failed to execute post command.");
            ce.printStackTrace();
        }
    }

    @Override
    public final void onGotoAuthorPage(final String slug) {


        Log.d(getTag(), "onGotoAuthorPage():" + slug);
        publishContentConsumptionDurationEvent();

        // A slug of "error" from the page means the author data is missing, so an info dialog is
        // shown instead of navigating.
        if (slug != null && slug.equals("error")) {
            Log.e(TAG, "execute():Error slug received. Stopping processing.");
            ErrorUtil.showInfoDialog(getString(R.string.author_info_missing_error_title),
                    getString(R.string.author_info_missing_error), this);
        }
        else {
            boolean isClearTop = false;
            int index = getBottomNavSelection();

            // Built with isClearTop false and the current bottom-nav index; the event name is set
            // before execute.
            AuthorPageCommand authorCommand = new AuthorPageCommand(this, slug, isClearTop, index);
            authorCommand.setEventName("post_select_provider_image_link_event");
            try {
                authorCommand.execute(this);
            }
            catch (CommandException ce) {
                Log.e(TAG, "Failed to execute post command.");
                ce.printStackTrace();
            }
        }

    }

    protected final void closeAudio() {
        // Calls the page's stopAudio() script in whichever view is active on this SDK.
        if (isOlderSdk()) {
            this._webviewXWalk.load("javascript:stopAudio()", null);
        }
        else {
            this._webview.loadUrl("javascript:stopAudio()", null);
        }
    }

    @Override
    public final void onFavorite() {
        Log.d(TAG, "onFavoriteClicked()");
        // Favoriting sends both an application event and a TRUE consumption event; unfavoriting
        // sends only the FALSE consumption event.
        sendEvent(this, IEventHandling.EventType.APPLICATION, "post_add_favorite_event",
                  getPostEventData());

        publishContentConsumptionEvent(ContentConsumptionEnum.POST_FAVORITED.getValue(),
                                       ConsumptionBoolean.TRUE.getValue());

    }

    @Override
    public final void onUnfavorite() {
        Log.d(TAG, "onUnfavorite()");
        publishContentConsumptionEvent(ContentConsumptionEnum.POST_FAVORITED.getValue(),
                                       ConsumptionBoolean.FALSE.getValue());
    }

    @Override
    public final void onLibrary() {
        Log.d(TAG, "onLibrary()");
        // Adding to the library sends only an application event; removal only logs.
        sendEvent(this, IEventHandling.EventType.APPLICATION, "post_add_to_library_event",
                  getPostEventData());
    }

    @Override
    public final void onRemoveLibrary() {
        Log.d(TAG, "onRemoveLibrary()");
    }

    @Override
    public final void onThumbsUp() {
        Log.d(TAG, "onThumbsUp()");
        // A like mirrors favoriting: an application event plus a TRUE consumption event.
        sendEvent(this, IEventHandling.EventType.APPLICATION, "post_like_event",
                  getPostEventData());

        publishContentConsumptionEvent(ContentConsumptionEnum.POST_LIKED.getValue(),
                                       ConsumptionBoolean.TRUE.getValue());

    }

    @Override
    public final void onUnThumbsUp() {
        Log.d(TAG, "onUnThumbsUp()");
        publishContentConsumptionEvent(ContentConsumptionEnum.POST_LIKED.getValue(),
                                       ConsumptionBoolean.FALSE.getValue());
    }

    @Override
    public final void onThumbsDown() {
        // Thumbs-down and channel subscription changes are only logged here.
        Log.d(TAG, "onThumbsDown()");
    }

    @Override
    public final void onUnThumbsDown() {
        Log.d(TAG, "onUnThumbsDown()");
    }

    @Override
    public final void onSubscribeChannel() {
        Log.d(TAG, "onSubscribeChannel()");
    }

    @Override
    public final void onUnsubscribeChannel() {
        Log.d(TAG, "onUnsubscribeChannel()");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSubscribeGrowthPlan() {
        Log.d(TAG, "un-subscribeGrowthPlan()");
        // Marks growth plans dirty so subclasses can check isGrowthPlanDirty, then logs the
        // subscription with the current slug.
        setGrowthPlansDirty();

        AnalyticsFacade.INSTANCE.logGrowthPlanSubscribed(this, getSlug());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onUnsubscribeGrowthPlan() {
        Log.d(TAG, "onUnsubscribeGrowthPlan()");
        // onUnsubscribeChannel only logs, so this call adds a log line and nothing else.
        onUnsubscribeChannel();
        setGrowthPlansDirty();
        AnalyticsFacade.INSTANCE.logGrowthPlanUnsubscribed(this, getSlug());
    }

    @Override
    public final void onMarkCompleteGrowthPlan() {
        // Logs the completion, clears the cached plans so they load fresh, and returns RESULT_OK
        // with an empty intent before finishing.
        AnalyticsFacade.INSTANCE.logGrowthPlanCompleted(this, this._postSlug);

        //Clear the cached growth plans
        Intent planResults = new Intent();
        CacheUtil.clearGrowthPlans(this);

        setResult(Activity.RESULT_OK, planResults);
        finish();
    }

    @Override
    public final void onHomeBanner() {
        sendEvent(this, IEventHandling.EventType.APPLICATION,
                  "daily_devotionals_add_to_home_banner_event", getPostEventData());
    }

    @Override
    public final void onAudioPlay(final String aCurrentTime, final String aDuration) {

        // Stops the app radio so it does not play over the page audio.
        stopRadio();

        HashMap<String, Object> postEventData = getPostEventData();
        // Percent of the track played; for example "30" of "120" gives 25.
        postEventData.put("percent", getPercentComplete(aCurrentTime, aDuration));

        // The audio consumption event is sent once per instance; the flag is not saved, so a
        // recreated activity can send it again.
        if (false == this._isFiredAudioAppEvent) {
            sendEvent(this, IEventHandling.EventType.APPLICATION, getAudioConsumptionEventName(), postEventData);
            this._isFiredAudioAppEvent = true;
        }
    }

    @Override
    public final void onAudioClose(final String aCurrentTime, final String aDuration) {
        // The result of this first call is discarded; only the second call's value is used.
        getPercentComplete(aCurrentTime, aDuration);

        HashMap<String, Object> postEventData = getPostEventData();
        postEventData.put("percent", getPercentComplete(aCurrentTime, aDuration));

        sendEvent(this, IEventHandling.EventType.APPLICATION, "post_complete_audio_event", postEventData);
    }

    @Override
    public final void onAudioRecordPlay(final String seconds) {
        // The first play creates and starts the timer, and later plays restart the same timer, so
        // time adds up across pauses and stays on the same timer object.
        if (null == this._elapsedTimeTimerAudio) {
            this._elapsedTimeTimerAudio = new ElapsedTimeTimer("Audio Timer", getParentPostId());
            this._elapsedTimeTimerAudio.start();
        }
        else {
            this._elapsedTimeTimerAudio.reStart();
        }

        // The first play is reported with a duration of "0"
        if ("0".equals(seconds)) {
            // The play event needs a non-zero derived parent post id, and it is not gated by
            // isRecordingConsumptionMetrics.
            publishContentConsumptionPlayEvent();
        }
    }

    @Override
    public final void onAudioPause() {
        // The pause, restart and complete callbacks all expect onAudioRecordPlay to have created
        // the timer first.
        this._elapsedTimeTimerAudio.pause();
    }

    @Override
    public final void onAudioRestart() {
        // Pauses the audio timer and then restarts it, as onAudioRecordPlay does on later plays.
        this._elapsedTimeTimerAudio.pause();
        this._elapsedTimeTimerAudio.reStart();
    }

    @Override
    public final void onAudioComplete() {
        this._elapsedTimeTimerAudio.pause();
    }

    private int getPercentComplete(final String aCurrentTime, final String aDuration) {
        // Both strings are parsed as floats, and non-numeric text throws NumberFormatException.
        // Example: 45.5 / 182 = 0.25, which becomes 25 after scaling and rounding.
        return Math.round((Float.parseFloat(aCurrentTime) / Float.parseFloat(aDuration)) *
                          PERCENTAGE_MULTIPLIER);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGotoExternalUrl(final String anUrl) {
        // Opens the URL in whatever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(anUrl)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGotoInternalUrl(final String title, final String anUrl) {
        Utilities.gotoInternalUrl(this, title, anUrl);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGotoInternalUrl(final IDetailContent content, final int index, final UrlListItem.BannerType type) {
        // The index is passed through, the banner type argument is not used, and null is passed in
        // its place.
        Utilities.gotoInternalUrl(this, content, index, null);
    }

    @Override
    public final void onGotoPanel(final String aName) {
        // Only the "upgrade" panel is handled; other names are ignored.
        if (aName.equals("upgrade")) {
            returnForUpgrade();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onListen(String anId) {
        Log.d(getTag(), String.format("Call onListen() %s", anId));
        // The service type is set before the request so onTaskResponse sends the reply to
        // playMedia, which reads "Audio" from _mediaType.
        this._serviceType = ServiceType.MEDIA;
        IMediaServices mediaService = ServicesFactory.getService(IMediaServices.class);
        WebServiceResponse<MediaPlay> resp = mediaService.play(anId, getApplicationContext(), this);
        this._mediaType = "Audio";
        this._progress = DialogUtil.createProgressDialog(this, this._progress);

        // A response returned right away is shown as an error dialog from its status; the media
        // itself is delivered through onTaskResponse.
        if(resp != null) {
            Utilities.showErrorDialog(resp.getStatus(), this);
        }
    }

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        Log.d(getTag(), "Call onPrepared()");
        if (this._progress != null) {
            this._progress.dismiss();
        }

        // Runs once the player is prepared: playback starts, and the controller is anchored and
        // shown with timeout 0, which keeps it visible until it is hidden.
        this._videoView.requestFocus();
        this._videoView.start();
        this._mediaController.setAnchorView(this._videoView);
        this._mediaController.show(0);
        this._mediaController.requestFocus();
    }

    @Override
    public final void onPurchase(final String skuId) {
        // Stops duration and reaction metrics and flags the limit; the upgrade screen appears on
        // the next onPageLoad.
        this._isRecordingConsumptionMetrics = false;
        this._isPurchaseLimitReached = true;
    }

    @Override
    public void onShare() {
        displayShareActivity();
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onShowDevotional(String anUrl, String aContent) {
        Log.d(getTag(), "onShowDevotional():" + anUrl);
        // Casts _content to UrlListItem, so this requires the content to be that type.
        Utilities.showPage(this, anUrl, aContent, (UrlListItem) this._content);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onDevotionalsSubscribe() {

        // Devotional and feed caches are cleared so cached data is fetched again after the
        // subscription changes.
        CacheUtil.clearDevotionals(this);
        CacheUtil.clearFeedCache(this);

        // Only a ChannelItem supplies a slug; for any other content the analytics call gets null.
        String slug = null;
        if (this._content instanceof ChannelItem) {
            slug = ((ChannelItem)this._content).getSlug();
        }

        AnalyticsFacade.INSTANCE.logDevotionalSubscribed(this, slug);
        sendEvent(this, IEventHandling.EventType.APPLICATION,
                  "daily_devotionals_add_to_home_banner_event", getPostEventData());

    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onDevotionalsUnsubscribe() {

        CacheUtil.clearDevotionals(this);
        CacheUtil.clearFeedCache(this);

        String slug = null;
        if (this._content instanceof ChannelItem) {
            slug = ((ChannelItem)this._content).getSlug();
        }

        AnalyticsFacade.INSTANCE.logDevotionalUnsubscribed(this, slug);
    }

    @Override
    public final void onRead(final String anId) {
    }

    @Override
    public final void onShowLoginScreen() {
        if (this._progress != null) {
            this._progress.dismiss();
        }
    }

    @Override
    public void onSubscribe(final String skuId, final String promoCode) throws Exception {
    }

    @Override
    public final void onShowDevotionals() {
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onShowPromotion(String anUrl, String aContent) {
        Log.d(getTag(), "onShowPromotion():" + anUrl);
        Utilities.showPage(this, anUrl, aContent, (UrlListItem) this._content);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onShowVerse(String anUrl, String aContent) {
        Log.d(getTag(), "onShowVerse():" + anUrl);
        Utilities.showPage(this, anUrl, aContent, (UrlListItem) this._content);
    }

    @Override
    public final void onTaskResponse(final String aResponse, final Object aData) {
        if (this._progress != null) {
            this._progress.dismiss();
        }

        // Routes the reply by the pending request type. Only the three known types act; any other
        // type just dismisses the progress dialog.
        switch (this._serviceType) {
            case MEDIA:
                playMedia(aResponse);
                // Reset after playback starts; the USER_DATA and SUBSCRIBE branches reset before
                // acting.
                this._serviceType = ServiceType.UNKNOWN;

                break;
            case USER_DATA:
                this._serviceType = ServiceType.UNKNOWN;
                processReadUser(aResponse);
                break;
            case SUBSCRIBE:
                this._serviceType = ServiceType.UNKNOWN;
                // A finished subscription returns result 110 to the caller and closes this screen.
                setResult(110);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onUnsubscribe() {
        // Only shows a message; no service call or state change happens here.
        Toast.makeText(this, getString(R.string.iap_unsubscribe), Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onView(String anId) {
        Log.d(getTag(), "onView()");
        // Same flow as onListen, but "Video" makes playMedia launch PlayVideoActivity.
        this._serviceType = ServiceType.MEDIA;
        IMediaServices mediaService = ServicesFactory.getService(IMediaServices.class);
        WebServiceResponse<MediaPlay> resp = mediaService.play(anId, getApplicationContext(), this);
        this._mediaType = "Video";
        this._progress = DialogUtil.createProgressDialog(this, this._progress);
       
        if(resp != null) {
            Utilities.showErrorDialog(resp.getStatus(), this);
        }
    }

    /**
     * Play a specified audio media file.
     *
     * @param urlStr The url of the file to play.
     */
    public final void playAudio(final String urlStr) {
        Log.d(getTag(), "playAudio():" + urlStr);
        // The progress dialog is shown until onPrepared dismisses it.
        this._progress = DialogUtil.createProgressDialog(this, this._progress);
        // Audio plays through the video view with the audioView id; the URI is set before the
        // controller and listener are attached.
        this._videoView = (IdVideoView)findViewById(R.id.audioView);

        this._videoView.setVideoURI(Uri.parse(urlStr));

        // Hides an earlier controller so repeat plays do not leave two on screen.
        if(null != this._mediaController) {
            this._mediaController.setVisibility(View.GONE);
        }

        // hide() does nothing, so the controller stays visible, and the back key calls onBack,
        // which finishes without a duration event.
        this._mediaController = new MediaController(this) {

            @Override
            public void hide() {

            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    onBack();
                }
                // The key event still goes to the normal controller handling after onBack.
                return super.dispatchKeyEvent(event);
            }
        };

        this._videoView.setMediaController(this._mediaController);
        // onPrepared starts playback once the media is ready.
        this._videoView.setOnPreparedListener(this);
        this._videoView.setVisibility(View.VISIBLE);
    }

    private void publishContentConsumptionOpenEvent() {

        // An id of 0 means the post is unknown, so nothing is logged.
        if (0 == this._derivedParentPostId) {
            Log.e(TAG, "publishContentConsumptionOpenEvent():returning, _derivedParentPostId = 0");
            return;
        }

        // Sent directly to AnalyticsFacade with the source label, not through
        // _contentConsumptionProcessor.
        AnalyticsFacade.INSTANCE.logContentConsumption(this, this._derivedParentPostId, this._postConsumptionSource);
    }

    public synchronized void publishContentConsumptionDurationEvent() {

        Log.d(TAG, "------- publishDurationEvent():enter method --------");
        Log.d(TAG, "publishDurationEvent():_mediaTypeFromPage=" + this._mediaTypeFromPage);

        // The flag is set before the other checks, so an attempt that exits early still uses up
        // the single chance until setIsFiredDurationConsumptionEvent(false) resets it.
        if (this._isFiredDurationConsumptionEvent) {
            return;
        }

        this._isFiredDurationConsumptionEvent = true;

        if (!isRecordingConsumptionMetrics()) {
            Log.e(TAG, "publishDurationEvent():returning, isRecordingConsumptionMetrics=false");
            return;
        }

        if (null == this._mediaTypeFromPage) {
            Log.e(TAG, "publishDurationEvent():returning, _mediaTypeFromPage=null");
            return;
        }

        if (0 == this._derivedParentPostId) {
            Log.e(TAG, "publishDurationEvent():returning, _derivedParentPostId = 0");
            return;
        }

        // The event carries the user id from the cached user profile.
        int userId = UserProfileController.getUserInstance().getId();

        long duration = 0;

        // Duration is chosen by media type; any other type leaves it at 0, so nothing is sent.
        switch (this._mediaTypeFromPage) {
            case "Article":
                // Add the delay before the article timer was started
                if (null != this._elapsedTimeTimerArticle) {
                    // Adds the 5-second start delay; for example 40 timed seconds are reported as
                    // 45.
                    duration = this._elapsedTimeTimerArticle.getElapsedTimeSeconds() + 5;
                }
                break;
            case "Audio":
                if (null != this._elapsedTimeTimerAudio) {
                    duration = this._elapsedTimeTimerAudio.getElapsedTimeSeconds();
                }
                break;

            case "Video":
                // Video time is whatever PlayVideoActivity last returned, or the restored value.
                duration = this._elapsedTimeVideo;
                break;
        }

        // Zero or negative means nothing was measured, such as audio that never played, so no
        // event is sent.
        if (duration <= 0) {
            Log.d(TAG, "publishDurationEvent():durationSeconds <= 0");
            return;
        }

        ContentConsumptionEvent contentConsumptionEvent =
                new ContentConsumptionEvent(ContentConsumptionEnum.POST_DURATION.getValue(),
                                            String.valueOf(duration),
                                            this._derivedParentPostId,
                                            userId);

        Log.d(TAG, "publishDurationEvent():log post duration");
        Log.d(TAG, "publishDurationEvent(): " + contentConsumptionEvent.toString());

        // Sent through the replaceable processor, so a substitute processor can capture the event.
        this._contentConsumptionProcessor.processEvent(contentConsumptionEvent);
    }

    private void publishContentConsumptionPlayEvent() {

        ContentConsumptionEvent contentConsumptionEvent =
                getSeedConsumptionEvent(ContentConsumptionEnum.POST_MEDIA_PLAY_EVENT.getValue());

        // The seed event carries the current derived id, so these checks skip the play event when
        // that id is 0.
        if (null == contentConsumptionEvent ||
                0 == contentConsumptionEvent.getContentId()) {
            Log.e(TAG, "publishContentConsumptionPlayEvent():exiting, null consuption event");
            return;
        }

        if (0 == contentConsumptionEvent.getContentId()) {
            Log.e(TAG, "publishContentConsumptionPlayEvent():exiting, " +
                       "contentConsumptionEvent.getContentId() = 0");
            return;
        }

        // TRUE replaces the seed's placeholder value.
        String eventValue = ConsumptionBoolean.TRUE.getValue();
        contentConsumptionEvent.setEventValue(eventValue);

        Log.d(TAG, "onAudioRecordFirstPlay():log post play");
        Log.d(TAG, "onAudioRecordFirstPlay(): " + contentConsumptionEvent.toString());

        this._contentConsumptionProcessor.processEvent(contentConsumptionEvent);
    }

    public void publishContentConsumptionEvent(final int eventId, final String eventValue) {

        // Reactions such as like and favorite are dropped after onPurchase turns metrics off, or
        // when the post id is unknown.
        if (!isRecordingConsumptionMetrics()) {
            return;
        }

        if (0 == this._derivedParentPostId) {
            Log.e(TAG, "publishDurationEvent():exiting, _derivedParentPostId = 0");
            return;
        }

        int userId = UserProfileController.getUserInstance().getId();

        // Built with the current derived post id and the cached user's id, then passed to the
        // processor.
        ContentConsumptionEvent contentConsumptionEvent =
                new ContentConsumptionEvent(eventId,
                                            String.valueOf(eventValue),
                                            this._derivedParentPostId,
                                            userId);

        this._contentConsumptionProcessor.processEvent(contentConsumptionEvent);
    }

    public void processArticleStart() {

        // The media type is checked only when the runnable runs, 5 seconds later, so only articles
        // start the timer.
        Runnable startArticleTimerRunnable = new Runnable() {

            @Override
            public void run() {

                if (null != BaseWebContentHandlerActivity.this._mediaTypeFromPage
                    &&
                    BaseWebContentHandlerActivity.this._mediaTypeFromPage.equals("Article")) {

                    startArticleTimer();
                }
            }
        };

        // onDestroy cancels this post if the activity is destroyed first.
        this._articleStartHandler.postDelayed(startArticleTimerRunnable, ARTICLE_TIMER_DELAY);
    }

    public void startArticleTimer() {
        Log.d(TAG, "startArticleTimer()");

        Log.d(TAG, "startArticleTimer(): starting timer");
        // Each call replaces the article timer, dropping any time it held; a second page load
        // therefore starts counting again from zero.
        this._elapsedTimeTimerArticle = new ElapsedTimeTimer("Article Timer", getParentPostId());
        this._elapsedTimeTimerArticle.start();
    }

    @Override
    public final void processEvent(ContentConsumptionEvent contentConsumptionEvent) {
        Log.d(TAG, "processEvent()");
        // The default processor forwards every event to AnalyticsFacade.
        AnalyticsFacade.INSTANCE.logContentConsumption(this, contentConsumptionEvent);
    }

    public void setIsPurchaseActivityDisplayed(final boolean value) {
        this._isPurchaseActivityDisplayed = value;
    }

    protected boolean isRecordingConsumptionMetrics() {
        return _isRecordingConsumptionMetrics;
    }

    public void setIsRecordingConsumptionMetrics(boolean state) {
        this._isRecordingConsumptionMetrics = state;
    }

    public void setIsFiredDurationConsumptionEvent(boolean value) {
        this._isFiredDurationConsumptionEvent = value;
    }

    public void setMockContentConsumptionProcessor(IContentConsumptionProcessor contentConsumptionProcessor) {
        // Replaces the receiver for duration, play and reaction events; the open event always goes
        // straight to AnalyticsFacade.
        this._contentConsumptionProcessor = contentConsumptionProcessor;
    }

    public void setMediaTypeFromQuery(String value) {
        // Sets the same field that retrieveMediaType fills from page properties.
        this._mediaTypeFromPage = value;
    }

    public void setDerivedParentPostId(int value) {
        this._derivedParentPostId = value;
    }

    public void setContent(IDetailContent content) {
        this._content = content;
    }

    /**
     * Called on every onResume; getPostTitle feeds the event data and the upgrade screen title.
     */
    protected abstract void logScreenEvents();

    @Override
    protected abstract String getTag();

    protected abstract String getPostTitle();

    /**
     * Subclasses can rename these events; the video name is passed to PlayVideoActivity as an
     * extra.
     */
    protected String getAudioConsumptionEventName() {
        return "post_consume_audio_event";
    }

    protected String getVideoConsumptionEventName() {
        return "post_consume_video_event";
    }

    private void playMedia(final String aResponse) {

        stopRadio();

        // Stops the radio and hides the now-playing image before the new media starts.
        ImageView imageView = getNowPlayingImageView();
        if (null != imageView) {
            imageView.setVisibility(View.GONE);
        }

        String mediaType = null;
        Log.d(getTag(), "playMedia():" + aResponse);

        // The JSON reply is parsed into a MediaPlay response; a null result means nothing plays.
        WebServiceResponse<MediaPlay> resp = Utilities
        .processResponse(aResponse, null, this,
                         GsonUtilities.getMediaResponseType(), true, true);

        if (this._progress != null) {
            this._progress.dismiss();
        }

        if (resp != null) {

            MediaPlay mediaData = resp.getData();

            if (null != mediaData) {
                // Prefers the progressive URL and falls back to the smooth URL when it is null or
                // empty.
                mediaType = mediaData.getProgressiveUrl();

                if (mediaType == null || mediaType.equals("")) {
                    mediaType = mediaData.getSmoothUrl();
                }

                // _mediaType, set by onListen or onView, chooses the player.
                if (this._mediaType != null && this._mediaType.equals("Audio")) {
                    playAudio(mediaType);
                }

                if (this._mediaType != null && this._mediaType.equals("Video")) {
                    playVideo(mediaType);
                }
            }
        }
    }

    private void captureBlurredBackground() {

        if (isOlderSdk()) {
            // On the Crosswalk path the view is blurred into a bitmap here; otherwise the helper
            // receives the root view.
            Bitmap bitmap = ViewUtil.blur(this, this._webviewXWalk);
            BlurredBackgroundHelper.getInstance().setBackgroundImage(bitmap);
        }
        else {
            View rootView = findViewById(android.R.id.content).getRootView();
            BlurredBackgroundHelper.getInstance().setBackgroundImage(rootView);
        }

    }

    public void playVideo(final String urlStr) {
        Log.d(getTag(), "playVideo():" + urlStr);

        Intent intent = new Intent(this, PlayVideoActivity.class);
        // PlayVideoActivity receives the URL, the title when content exists, the event name and a
        // seed play event.
        intent.putExtra("org.velmevio.idiscipleapp.mediaUrl", urlStr);
        if (null != this._content) {
            intent.putExtra("org.velmevio.idiscipleapp.mediaTitle", this._content.getTitle());
        }

        intent.putExtra("org.velmevio.playVideo.eventName.videoConsumption", getVideoConsumptionEventName());

        // The seed holds the derived post id as it is now, so it is 0 if no page load has recorded
        // an id yet.
        ContentConsumptionEvent contentConsumptionEvent =
                getSeedConsumptionEvent(ContentConsumptionEnum.POST_MEDIA_PLAY_EVENT.getValue());
        intent.putExtra("org.velmevio.playVideo.extra.event.consumptionPlayEvent", contentConsumptionEvent);

        // Request code 13; onActivityResult acts on result codes 120 and 123, not on this request
        // code.
        startActivityForResult(intent, 13);
    }

    private void processReadUser(String aResponse) {
        WebServiceResponse<User> resp =
                Utilities.processResponse(aResponse, null, getActivity(),
                                          GsonUtilities.getUserResponseType(), true, true);

        if (this._progress != null) {
            this._progress.dismiss();
        }

        if (resp != null) {
            User user = resp.getData();
            // Updates and caches the user profile, then finishes any activity this one started
            // with request code 110.
            UserProfileController.getInstance().update(user);
            UserProfileController.cacheInstance();
            finishActivity(110);
        }
    }

    private void retrieveMediaType(final Map<String, String> props) {

        // The content's media type is the default, and a non-empty media_type from the page
        // replaces it; for example content "Article" with page "Video" gives "Video".
        if (null != this._content) {
            this._mediaTypeFromPage = this._content.getMediaType();
        }

        if (props != null) {
            String mediaType = props.get("media_type");
            if (null != mediaType && !mediaType.equals("")) {
                this._mediaTypeFromPage = mediaType;
            }
        }
    }

    private void retrievePostFields(final Map<String, String> props) {

        // An empty map leaves the earlier values in place, but the banner ad is still requested.
        if (null != props && 0 < props.size()) {
            this._postContributorId = props.get(POST_VAL_NAME_CONTRIBUTOR_ID);
            if (null != this._postContributorId && this._postContributorId.equals("")) {
                this._postContributorId = null;
            }

            this._postPublisherId = props.get(POST_VAL_NAME_PUBLISHER_ID);
            if (null != this._postPublisherId && this._postPublisherId.equals("")) {
                this._postPublisherId = null;
            }

            this._postCategories = props.get(POST_VAL_NAME_CATEGORIES);
            if (null != this._postCategories && this._postCategories.equals("")) {
                this._postCategories = null;
            }

            // The slug is replaced only when the key is present; the channel slug is always
            // replaced and becomes null when absent.
            if (props.containsKey(POST_SLUG)) {
                this._postSlug = props.get(POST_SLUG);
            }

            this._channelSlug = props.get(CHANNEL_SLUG);
        }

        // Requested after the targeting fields are set, even when the map was empty.
        loadBannerAd();
    }

    private void stopRadio() {

        RadioPlayerHelper.stopRadio(this);
    }

    protected final ContentConsumptionEvent getSeedConsumptionEvent(int eventId) {
        // Seed events carry a "placeholder" value that callers replace before or after sending, as
        // publishContentConsumptionPlayEvent does.
        int userId = UserProfileController.getUserInstance().getId();

        ContentConsumptionEvent contentConsumptionEvent =
                new ContentConsumptionEvent(eventId,
                                            "placeholder",
                                            this._derivedParentPostId,
                                            userId);

        return contentConsumptionEvent;
    }

    protected void recordPostSource() {
        Intent intent = getIntent();
        // Reads the source extra for the open event; it is null when the extra is absent.
        this._postConsumptionSource =
                intent.getStringExtra("org.velmevio.idiscipleapp.constants.postSource");
    }

    protected final void reload() {
        if (isOlderSdk()) {
            // Reloads whichever view is active, using a normal reload for Crosswalk.
            this._webviewXWalk.reload(XWalkView.RELOAD_NORMAL);
        }
        else {
            this._webview.reload();
        }
    }

    protected final void goBack() {

        if (isOlderSdk()) {
            // Crosswalk steps back one history entry, and only when it can; the WebView also goes
            // back only when it can.
            XWalkNavigationHistory history = this._webviewXWalk.getNavigationHistory();
            if (null != history && history.canGoBack()) {
                history.navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
            }
        }
        else if (this._webview.canGoBack()) {
            this._webview.goBack();
        }
    }

    protected final String getUrl() {

        String urlStr = null;

        if (null != this._content) {

            // A URL without a token is moved under the /device path and the session token is
            // added. Example: base B with details B/post/x gives B/device/post/x?st=TOKEN, and
            // "&st=" is used when a query already exists.
            if (!this._content.getDetailsUrl().contains("st=")) {
                String token = UserProfileController.getInstance().getSessionToken();
                String protocol = getString(R.string.velmeVioProtocol);
                String baseDeviceUrl = protocol + "://" + getString(R.string.velmeVioDeviceServices);
                String deviceDetailsUrl = baseDeviceUrl + "/device"
                                          + this._content.getDetailsUrl().replace(baseDeviceUrl, "");

                if (this._content.getDetailsUrl().contains("?")) {
                    urlStr = deviceDetailsUrl + "&st=" + token;
                }
                else {
                    urlStr = deviceDetailsUrl + "?st=" + token;
                }
            }
            else {
                // A URL that already has a token is used as is.
                urlStr = this._content.getDetailsUrl();
            }

            // The ad dimension in pixels is cut to an int, the margin is added, and the sum is
            // divided by density; for example (150 + 50) / 2.0 gives "100.0".
            String adHeightValue =
                    String.valueOf(((int) getResources().getDimension(R.dimen.ad_banner_height) + AD_HEIGHT_VERT_MARGIN) /
                                   getResources().getDisplayMetrics().density);

            urlStr += VERSION_INDICATOR + DEVICE_TYPE_INDICATOR + SERMON_INDICATOR +
                    "&adHeight=" + adHeightValue;
        }

        return urlStr;
    }

    @SuppressWarnings("boxing")
    protected final HashMap<String, Object> getPostEventData() {
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("name", getPostTitle());
        // Built fresh on each call, so it reflects the current title and URL.
        eventData.put("url", getUrl());
        return eventData;
    }

    private void recordParentPostId(Map<String, String> props) {
        // Starts from getParentPostId() and lets a numeric parent_post_id from the page replace
        // it; for example "123" gives 123, and non-numeric text keeps the default.
        this._derivedParentPostId = getParentPostId();

        if (null != props) {
            String derivedParentPostIdStr = props.get("parent_post_id");

            if (null != derivedParentPostIdStr) {
                try {
                    this._derivedParentPostId = Integer.parseInt(derivedParentPostIdStr);

                    if (0 != this._derivedParentPostId) {
                        // A non-zero id is written back into _content, which must be non-null
                        // here.
                        this._content.setId(this._derivedParentPostId);
                    }
                }
                catch (NumberFormatException numberFormatException) {
                    numberFormatException.printStackTrace();
                }
            }
        }
    }

    protected final void subscribeToDevotional(final String aUrl) {
        Log.d(getTag(), "subscribeToDevotional():" + aUrl);
        DevotionalController devotionalCtrlr = DevotionalController.getInstance();
        // Subscribes through the shared DevotionalController, with this activity as the listener
        // for the reply.
        devotionalCtrlr.subscribe(aUrl, this);
    }

    @SuppressWarnings("boxing")
    protected final void setParentPostId() {
        Log.d(TAG, "setParentPostId():_content=" + this._content);

        if (null == this._content) {
            return;
        }

        // Exact class match, so subclasses of these items set no id. Each id is turned into a
        // String before it is passed on.
        Class<? extends IDetailContent> contentClass = this._content.getClass();

        if (ChannelItem.class == contentClass) {
            setParentPostId(((ChannelItem) this._content).getId() + "");
        }
        else if (TrayItem.class == contentClass) {
            setParentPostId(((TrayItem) this._content).getId() + "");
        }
        else if (UrlListItem.class == contentClass) {
            setParentPostId(((UrlListItem) this._content).getId() + "");
        }
        else if (SermonItem.class == contentClass) {
            setParentPostId(((SermonItem) this._content).getId() + "");
        }
    }

    protected final void setGrowthPlansDirty() {
        // Only set here, never cleared in this class.
        this._isGrowthPlansDirty = true;
    }

    protected final boolean isGrowthPlanDirty() {
        return this._isGrowthPlansDirty;
    }

    protected final void handleWebviewLoadException(final Throwable pThrowable) {
        pThrowable.printStackTrace();
        Log.e(TAG, "onCreate(): Unable to load webview for reason:"
                   + pThrowable.getLocalizedMessage());
        // Logs the failure and shows the webview-cannot-load error dialog.
        Utilities.showErrorDialog(R.string.error_webview_cannot_load, this);
    }


    @SuppressWarnings("deprecation")
    private void loadContentLimitActivity() {

        // Blurs the current screen, then opens PostUpgradeActivity with the post title under
        // request code 2.
        captureBlurredBackground();

        Intent intent = new Intent(this, PostUpgradeActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.postdetail.extra.title", getPostTitle());
        startActivityForResult(intent, 2);
    }

    @SuppressLint("DefaultLocale")
    public Map<String, String> processPageProperties(final String props) {
        Log.d(TAG, "processPageProperties");
        Log.d(TAG, "processPageProperties:jsonProps=" + props);

        // Expects a JSON array whose first element is an object, and reads only that object. For
        // example [{"media_type":"Audio","parent_post_id":"42"}] gives two entries. On an
        // IOException, the entries read so far are kept.
        Map<String, String> processedProps = new HashMap<>();

        JsonReader propsReader = new JsonReader(new StringReader(props));
        try {
            propsReader.beginArray();
            propsReader.beginObject();

            while (propsReader.hasNext()) {
                processedProps.put(propsReader.nextName(), propsReader.nextString());
            }
            propsReader.endObject();
            propsReader.endArray();
        }
        catch (IOException ex) {
            Log.e(TAG, "Unable to read GTM fields from post for reason:" + ex.getLocalizedMessage());
            ex.printStackTrace();
        }

        return processedProps;
    }
}
