/*
 * Sends Firebase Analytics events, screen views and user properties through one shared instance.
 * Each logEvent call first records the event name and params, then sends them, so getLastEvent and
 * getLastParams return the most recent event. Screen views and user properties are sent but not
 * recorded.
 */
package org.velmevio.idiscipleapp.helper.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsHelper {
  private final static String TAG = FirebaseAnalyticsHelper.class.getSimpleName();

  private static FirebaseAnalyticsHelper sInstance;

  // last logged event
  private Event mLastEvent;
  /**
   * This is the same Bundle reference that mLastEvent holds, so changes made to it after logging
   * show up in both.
   */
  private Bundle mLastParams;

  /**
   * getInstance is synchronized, so concurrent first calls still create only one instance.
   */
  public synchronized static FirebaseAnalyticsHelper getInstance() {
    if (sInstance == null) {
      init();
    }
    return sInstance;
  }

  private static void init() {
    sInstance = new FirebaseAnalyticsHelper();
  }

  private FirebaseAnalyticsHelper() {
  }

  public final Event getLastEvent() {
    return mLastEvent;
  }

  public final Bundle getLastParams() {
    return mLastParams;
  }

  /**
   * log event without params
   */
  public final void logEvent(Context context, final String eventName) {
    // The event is recorded before it is sent, so it is remembered even if the send throws.
    saveLastEvent(eventName, null);
    sendFirebaseEvent(context, eventName, null);
  }

  /**
   * log event and pass params
   */
  public final void logEvent(Context context, final String eventName, final Bundle params) {
    saveLastEvent(eventName, params);
    sendFirebaseEvent(context, eventName, params);
  }

  public final void logScreenView(final Activity activity, final String screenName) {
    // A null activity or screen name is logged and dropped rather than passed on.
    if (activity == null || screenName == null) {
      Log.e(TAG, "activity or screenName is null");
      return;
    }

    // The null class override makes Firebase report the activity's own class name.
    FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null);
  }

  public final void logUserProperty(final Context context, final String propName, final String propValue) {
    // A null value returns early, so this method never passes null to Firebase.
    if (propValue == null) return;
    FirebaseAnalytics.getInstance(context).setUserProperty(propName, propValue);
  }

  private void saveLastEvent(final String eventName, final Bundle params) {
    mLastEvent = new Event(eventName, params);
    mLastParams = params;
  }

  private void sendFirebaseEvent(Context context, final String eventName, final Bundle params) {
    FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
  }

  /**
   * An immutable pair of name and params; its package-private constructor means it is only created
   * inside this package.
   */
  public static final class Event {

    private String mEventName;
    private Bundle mParamBundle;

    Event(final String eventName, final Bundle params) {
      mEventName = eventName;
      mParamBundle = params;
    }

    public final String getEventName() {
      return mEventName;
    }

    public final Bundle getParamBundle() {
      return mParamBundle;
    }
  }
}
