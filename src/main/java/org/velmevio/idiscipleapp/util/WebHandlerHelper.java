/*
 * Decides whether a navigation destination or a URL path points inside the app, and opens the feed
 * detail screen for a content item. isInternalLocation and isInternalUrl each build a fresh lookup
 * map on every call and test one string against it. isContentProvider matches the two author names
 * regardless of case. The public showTrayItem uses the item's own title as the screen title and
 * passes everything to a private overload. That overload packs the item and event names into an
 * Intent, adds the item's name and url to the analytics dimensions, records the event through the
 * current activity and then starts FeedDetailActivity for a result.
 */
package org.velmevio.idiscipleapp.util;

import android.content.Intent;

import java.util.HashMap;

import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.models.IDetailContent;

/**
 * Helper methods for complex navigation operations within the app
 *
 */
public final class WebHandlerHelper {

    private static final String TAG = WebHandlerHelper.class.getSimpleName();

    /**
     * Public destination names, all lowercase, because isInternalLocation lowercases its input
     * before matching. AUTHORS and AUTHORS2 are the two names isContentProvider accepts.
     */
    public static final String FEED = "feed";
    public static final String REFER = "refer";
    public static final String ARCHIVE = "archive";
    public static final String LIBRARY = "library";
    public static final String FAVORITES = "favorites";
    public static final String PREMIUM = "premium";
    public static final String GIVING_ACCOUNT = "givingaccount";
    public static final String BIBLE = "bible";
    public static final String EXPLORE = "explore";
    public static final String CHANNELS = "channels";
    public static final String AUTHORS = "contributors";
    public static final String AUTHORS2 = "contentproviders";
    public static final String DEVOTIONALS = "devotionals";
    public static final String SERMONS = "sermons";
    public static final String MUSIC = "music";
    public static final String GROWTH_PLANS = "growthplans";
    public static final String GROWTH_PLAN = "growthplan";

    private static MainActivity mMainActivity = null;
    /**
     * Private names that only the checks below accept; callers cannot refer to them.
     */
    private static final String PANEL = "panel";

    private static final String CHANNEL = "channel";
    private static final String DEVOTIONAL = "devotional";
    private static final String SERMON = "sermon";
    private static final String EBOOKS = "ebooks";

    /**
     * Created lazily by getsInstance, and the same instance is returned from then on.
     */
    private static WebHandlerHelper sInstance = null;

    /**
     * Return singleton
     * @return
     */
    public static synchronized WebHandlerHelper getsInstance() {
        // The method is synchronized, so two first calls running at once still create only one
        // instance.
        if(sInstance == null)
        {
            sInstance = new WebHandlerHelper();
        }

        return sInstance;
    }

    /**
     * Make constructor private in singleton pattern
     */
    private WebHandlerHelper(){

    }

    /**
     * Determine if destination is valid
     * @param location
     * @return
     */
    public static boolean isInternalLocation(final String location) {
        // Only the keys matter here; every value is TRUE. A null location throws
        // NullPointerException at toLowerCase below. For example, "Bible" becomes "bible" and
        // matches, but the singular "sermon" does not match, because only "sermons" is in this
        // list.
        HashMap<String, Boolean> locationList = new HashMap<>();

        locationList.put(FEED,Boolean.TRUE);
        locationList.put(REFER, Boolean.TRUE);
        locationList.put(ARCHIVE, Boolean.TRUE);
        locationList.put(LIBRARY, Boolean.TRUE);
        locationList.put(FAVORITES, Boolean.TRUE);
        locationList.put(PREMIUM, Boolean.TRUE);
        locationList.put(GIVING_ACCOUNT, Boolean.TRUE);
        locationList.put(BIBLE, Boolean.TRUE);
        locationList.put(EBOOKS, Boolean.TRUE);
        locationList.put(EXPLORE, Boolean.TRUE);
        locationList.put(CHANNELS, Boolean.TRUE);
        locationList.put(CHANNEL, Boolean.TRUE);
        locationList.put(DEVOTIONALS, Boolean.TRUE);
        locationList.put(DEVOTIONAL, Boolean.TRUE);
        locationList.put(SERMONS, Boolean.TRUE);
        locationList.put(MUSIC, Boolean.TRUE);
        locationList.put(GROWTH_PLANS, Boolean.TRUE);
        locationList.put(GROWTH_PLAN, Boolean.TRUE);
        locationList.put(PANEL, Boolean.TRUE);
        locationList.put(AUTHORS, Boolean.TRUE);
        locationList.put(AUTHORS2, Boolean.TRUE);

        return locationList.containsKey(location.toLowerCase());
    }


    /**
     * Determine if url is internal
     * @param pathItems
     * @return
     */
    public static boolean isInternalUrl(final String[] pathItems) {
        // Unlike isInternalLocation, this method does not lowercase, so "Channel" does not match.
        // It also accepts the singular "sermon" but not "sermons".
        HashMap<String, Boolean> locationList = new HashMap<>();

        locationList.put(CHANNEL,Boolean.TRUE);
        locationList.put(DEVOTIONAL, Boolean.TRUE);
        locationList.put(SERMON, Boolean.TRUE);

        // Fewer than two segments means there is no second-to-last item, and it also keeps the
        // index below from reaching -1.
        if (pathItems.length < 2) {
            return false;
        }

        // Tests the second-to-last segment. For example, {"", "sermon", "42"} checks index 1,
        // "sermon", and returns true.
        return locationList.containsKey(pathItems[pathItems.length - 2]);
    }

    /**
     * Determine if url type refers to a content provider
     * @param urlType
     * @return
     */
    public static boolean isContentProvider(final String urlType) {
        // A null urlType returns false. Otherwise the match ignores case, so "ContentProviders"
        // returns true.
        boolean isProvider = false;
        if (urlType != null) {
            String lowerType = urlType.toLowerCase();
            if (lowerType.equals(AUTHORS) || lowerType.equals(AUTHORS2)) {
                isProvider = true;
            }
        }
        return isProvider;
    }


    /**
     * Initialize feed activity to show details of tray item (growth plan, message, etc)
     * @param currentActivity
     * @param trayItem
     * @param feedEvent
     * @param audioConsumptionEvent
     * @param videoConsumptionEvent
     * @param customDimensions
     * @param selectedNavItem
     * @param postSource
     */
    public static void showTrayItem(final BaseActivity currentActivity, final IDetailContent trayItem, final String feedEvent, final String audioConsumptionEvent, final String videoConsumptionEvent, final HashMap<String, Object> customDimensions, final int selectedNavItem, final String postSource) {

        // trayItem must be non-null, because its title is read here to become the screen title.
        showTrayItem(currentActivity,
                trayItem,
                trayItem.getTitle(),
                feedEvent,
                audioConsumptionEvent,
                videoConsumptionEvent,
                customDimensions,
                selectedNavItem,
                postSource);
    }

    /**
     * Initialize feed activity to show details of tray item (growth plan, message, etc)
     * @param currentActivity
     * @param trayItem
     * @param screenTitle
     * @param feedEvent
     * @param audioConsumptionEvent
     * @param videoConsumptionEvent
     * @param customDimensions
     * @param selectedNavItem
     * @param postSource
     */
    private static void showTrayItem(final BaseActivity currentActivity, final IDetailContent trayItem, final String screenTitle, final String feedEvent, final String audioConsumptionEvent, final String videoConsumptionEvent, final HashMap<String, Object> customDimensions, final int selectedNavItem, final String postSource) {

        // The detail screen is opened from the calling activity.
        Intent intent = new Intent(currentActivity, FeedDetailActivity.class);

        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", trayItem);
        intent.putExtra("org.velmevio.feed.detail.screen.title", screenTitle);
        intent.putExtra("org.velmevio.feed.detail.is.eventName.audioConsumption", audioConsumptionEvent);
        intent.putExtra("org.velmevio.feed.detail.is.eventName.videoConsumption", videoConsumptionEvent);
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", selectedNavItem);
        // The extras use plain string keys, so whatever reads them must use the same strings. A
        // null postSource is stored as a null extra.
        intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", postSource); // Set to null if there is no origination source to pass along

        // When the caller passes a map, that same map is changed: any existing "name" and "url"
        // entries are overwritten.
        HashMap<String, Object> dimensions =  (customDimensions == null) ? new HashMap<String, Object>() : customDimensions;
        // set details to google analytics, firebase analytics, etc
        dimensions.put("name", trayItem.getTitle());
        dimensions.put("url", trayItem.getDetailsUrl());

        // The event is stored before the screen starts, using the intent and the completed
        // dimensions.
        currentActivity.storeEvent(intent, feedEvent, dimensions);
        // Request code 2 comes back to currentActivity's onActivityResult when the detail screen
        // finishes.
        currentActivity.startActivityForResult(intent, 2);
    }

}
