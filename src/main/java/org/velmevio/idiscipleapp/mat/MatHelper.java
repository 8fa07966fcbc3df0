/*
 * Wraps one shared tracker instance behind static methods that report sessions, referral sources,
 * named actions, searches, purchases and item events. init must run first, because it fills the
 * static tracker field and the reporting methods check isInit and do nothing while that field is
 * null. Before an action, search, purchase or event is measured, setUserData copies the current
 * user's id, name and age from UserProfileController into the tracker, so each report uses the
 * profile as it is at that moment.
 */
package org.velmevio.idiscipleapp.mat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.User;

public final class MatHelper {

    private static final String TAG = MatHelper.class.getSimpleName();
    private static final String ADVERTISER_ID = "YOUR_ADVERTISER_ID";
    private static final String CONVERSION_KEY = "YOUR_CONVERSION_KEY";

    /**
     * Null until init runs; isInit treats this null check as the only readiness flag, and all
     * later calls go through this one instance.
     */
    private static MobileAppTracker mobileAppTracker;

    /**
     * Static-only holder; the private constructor stops anyone creating instances.
     */
    private MatHelper() {
    }

    /**
     * Initializes the tracker with the advertiser id and conversion key, then caches the instance
     * it returns. Calling it again re-initializes and replaces the cached reference; the instance
     * is returned so a caller can configure it directly.
     */
    public static MobileAppTracker init(final Context context) {

        // Initialize the MobileAppTracker
        MobileAppTracker.init(context, ADVERTISER_ID, CONVERSION_KEY);
        mobileAppTracker = MobileAppTracker.getInstance();
        return mobileAppTracker;
    }

    public static boolean isInit() {
        return mobileAppTracker != null;
    }

    /**
     * Sets referral sources from the activity first and then measures a session, combining
     * setReferralSources and measureSession in that order.
     */
    public static void measureReferralSources(final Activity activity) {
        if (isInit()) {
            mobileAppTracker.setReferralSources(activity);
            mobileAppTracker.measureSession();
            Log.d(TAG, "measureReferralSources([" + activity.getClass().getSimpleName() + "]);");
        }
    }

    public static void measureSession() {
        if (isInit()) {
            mobileAppTracker.measureSession();
        }
    }

    public static void setReferralSources(final Activity activity) {
        if (isInit()) {
            mobileAppTracker.setReferralSources(activity);
            Log.d(TAG, "setReferralSources([" + activity.getClass().getSimpleName() + "]);");
        }
    }

    /**
     * Refreshes user data before the action; if no user is loaded, setUserData returns early and
     * the action is still measured, only without fresh profile values.
     */
    public static void measureAction(final String eventName) {
        if (isInit()) {
            setUserData();
            mobileAppTracker.measureAction(eventName);
            Log.d(TAG, "measureAction('" + eventName + "');");
        }
    }

    /**
     * Passes the id straight to the tracker; calls made before init are dropped.
     */
    public static void setFacebookUserId(final String facebookId) {
        if (isInit()) {
            mobileAppTracker.setFacebookUserId(facebookId);
        }
    }

    public static void setGoogleUserId(final String googleId) {
        if (isInit()) {
            mobileAppTracker.setGoogleUserId(googleId);
        }
    }

    public static void setTwitterUserId(final String twitterId) {
        if (isInit()) {
            mobileAppTracker.setTwitterUserId(twitterId);
        }
    }

    public static void setUserId(final String userid) {
        if (isInit()) {
            mobileAppTracker.setUserId(userid);
        }
    }

    /**
     * Looks up the current user and forwards its numeric id as text, so id 42 becomes "42". It
     * does nothing without a user, and the string overload drops it if init has not run.
     */
    public static void setUserId() {
        User user = UserProfileController.getUserInstance();

        if (user != null) {
            setUserId(String.valueOf(user.getId()));
        }
    }

    /**
     * Uses the tracker field directly without an isInit check, so callers must check first, as
     * every caller here does. It returns without setting anything when there is no user or the
     * user has no user name.
     */
    private static void setUserData() {
        // Stays 0 when no year of birth is stored, so the tracker then receives age 0.
        int age = 0;

        User user = UserProfileController.getUserInstance();

        if (user == null) {
            Log.d(TAG, "User instance is null!");
            return;
        }
        if (user.getUserName() == null) {
            Log.d(TAG, "User name is null!");
            return;
        }

        // Age is the current calendar year minus the birth year, with no month check: a birth year
        // 30 below the current year gives 30 even before the birthday.
        if (user.getYearOfBirth() > 0) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            age = year - user.getYearOfBirth();
        }

        mobileAppTracker.setUserId(String.valueOf(user.getId()));
        mobileAppTracker.setUserName(user.getUserName());
        mobileAppTracker.setUserEmail(user.getUserName());
        mobileAppTracker.setGender(0);
        mobileAppTracker.setAge(age);
    }


    /**
     * Reports a "purchase" action with one item built from the name, quantity, unit price and
     * revenue. Revenue goes both on the item and as the action total, and currencyCode and refId
     * are passed through.
     */
    public static void measurePurchase(final String itemName, final int quantity, final double unitPrice, final double revenue, final String currencyCode, final String refId) {
        if (isInit()) {

            setUserData();
            List<MATEventItem> items = new ArrayList<>();
            items.add(new MATEventItem(itemName, quantity, unitPrice, revenue));
            mobileAppTracker.measureAction("purchase", items, revenue, currencyCode, refId);

            // Prices are logged with two decimals, so a unit price of 4.5 logs as 4.50 in a locale
            // that uses a dot separator.
            Log.d(TAG, String.format("Event name: %s, quantity: %d, price: %.2f, revenue: %.2f", itemName, quantity, unitPrice, revenue));
        }
    }

    public static void measurePurchase(final String itemName, final int quantity, final double unitPrice, final double revenue, final String currencyCode) {
    }

    public static void measurePurchase(final String itemName, final int quantity, final double unitPrice, final double revenue) {
    }

    /**
     * Sets the search string before measuring the fixed "search" action name.
     */
    public static void measureSearch(final String searchString) {
        if (isInit()) {
            setUserData();
            mobileAppTracker.setEventSearchString(searchString);
            mobileAppTracker.measureAction("search");
        }
    }

    /**
     * Tracks a simple event with MobileAppTracker.
     * This call does not handle location or revenue.
     *
     * @param eventAction    This is the action for the event.
     * @param eventItemName  This is the name of the event item.
     * @param eventItem1     This is attribute 1 of event item.
     * @param eventItem2     This is attribute 2 of event item. {@code null} values are allowed to be passed.
     * @param eventItem3     This is attribute 3 of event item. {@code null} values are allowed to be passed.
     * @param eventItem4     This is attribute 4 of event item. {@code null} values are allowed to be passed.
     * @param eventItem5     This is attribute 5 of event item. {@code null} values are allowed to be passed.
     */
    public static void trackEvent(
            final String eventAction,
            final String eventItemName,
            final String eventItem1,
            final String eventItem2,
            final String eventItem3,
            final String eventItem4,
            final String eventItem5) {
        if (isInit()) {
            setUserData();

            // Wraps the item name and five attributes in one item.
            List<MATEventItem> items = new ArrayList<>();
            items.add(new MATEventItem(eventItemName, eventItem1, eventItem2, eventItem3, eventItem4, eventItem5));

            // Revenue is 0, and the currency and reference id are null, for every event sent
            // through this overload.
            mobileAppTracker.measureAction(eventAction, items, 0, null, null);
            Log.d(TAG, String.format("Action: %s, event: %s, attr1: %s, attr2: %s, attr3: %s,attr4: %s, attr5: %s", eventAction, eventItemName, eventItem1, eventItem2, eventItem3, eventItem4, eventItem5));

        }
    }

    public static void trackEvent(final String eventAction, final String eventItemName, final String eventItem1, final String eventItem2, final String eventItem3, final String eventItem4) {
    }

    public static void trackEvent(final String eventAction, final String eventItemName, final String eventItem1, final String eventItem2, final String eventItem3) {
    }

    public static void trackEvent(final String eventAction, final String eventItemName, final String eventItem1, final String eventItem2) {
    }

    public static void trackEvent(final String eventAction, final String eventItemName, final String eventItem1) {
    }

    public static void trackEvent(final String eventAction, final String eventItemName) {
    }


}
