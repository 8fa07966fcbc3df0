// Stand-in for the MobileAppTracker (TUNE) SDK's MobileAppTracker (com.mobileapptracker), which is not served here.
// Behaviour here: nothing is sent to TUNE. The tracker keeps the user data it is given (USER_DATA) and every session
// and action measured, with the user data of that moment (MEASURED, readable by tests). getInstance() is null
// before init.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobileAppTracker {

    /** One measured session or action. */
    public static final class Measurement {
        public final String action;
        public final List<MATEventItem> items;
        public final double revenue;
        public final String currencyCode;
        public final String refId;
        public final Map<String, String> userData;

        Measurement(final String action, final List<MATEventItem> items, final double revenue, final String currencyCode,
                    final String refId, final Map<String, String> userData) {
            this.action = action;
            this.items = items;
            this.revenue = revenue;
            this.currencyCode = currencyCode;
            this.refId = refId;
            this.userData = userData;
        }
    }

    public static final List<Measurement> MEASURED = Collections.synchronizedList(new ArrayList<Measurement>());

    private static MobileAppTracker sInstance;

    private final Map<String, String> mUserData = new LinkedHashMap<>();

    private MobileAppTracker(final String advertiserId, final String conversionKey) {
        mUserData.put("advertiser_id", advertiserId);
    }

    public static synchronized void init(final Context context, final String advertiserId, final String conversionKey) {
        sInstance = new MobileAppTracker(advertiserId, conversionKey);
    }

    public static synchronized MobileAppTracker getInstance() {
        return sInstance;
    }

    public synchronized void setReferralSources(final Activity activity) {
        mUserData.put("referral_source", activity.getCallingPackage());
    }

    public void measureSession() {
        measureAction("session");
    }

    public void measureAction(final String eventName) {
        measureAction(eventName, null, 0, null, null);
    }

    public synchronized void measureAction(final String eventName, final List<MATEventItem> eventItems, final double revenue,
                                           final String currencyCode, final String refId) {
        MEASURED.add(new Measurement(eventName, eventItems, revenue, currencyCode, refId, new LinkedHashMap<>(mUserData)));
    }

    public synchronized void setFacebookUserId(final String facebookUserId) {
        mUserData.put("facebook_user_id", facebookUserId);
    }

    public synchronized void setGoogleUserId(final String googleUserId) {
        mUserData.put("google_user_id", googleUserId);
    }

    public synchronized void setTwitterUserId(final String twitterUserId) {
        mUserData.put("twitter_user_id", twitterUserId);
    }

    public synchronized void setUserId(final String userId) {
        mUserData.put("user_id", userId);
    }

    public synchronized void setUserName(final String userName) {
        mUserData.put("user_name", userName);
    }

    public synchronized void setUserEmail(final String userEmail) {
        mUserData.put("user_email", userEmail);
    }

    public synchronized void setGender(final int gender) {
        mUserData.put("gender", String.valueOf(gender));
    }

    public synchronized void setAge(final int age) {
        mUserData.put("age", String.valueOf(age));
    }

    public synchronized void setEventSearchString(final String searchString) {
        mUserData.put("search_string", searchString);
    }
}
