/*
 * Sends Facebook app events: app activation and deactivation, plus standard events for
 * registration, content views and single-item purchases. The first getInstance call initializes
 * the SDK and creates the logger from its context. Later calls return that instance and ignore
 * their context argument. Each measure method builds a Bundle of standard parameters and logs one
 * standard event.
 */
package org.velmevio.idiscipleapp.helper.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public final class FacebookAnalyticsHelper {
  private AppEventsLogger mLogger;

  private static FacebookAnalyticsHelper sInstance;

  /**
   * Only the first caller's context is used; the ones passed later are ignored.
   */
  public static FacebookAnalyticsHelper getInstance(final Context context) {
    if (sInstance != null) {
      return sInstance;
    }
    sInstance = new FacebookAnalyticsHelper(context);
    return sInstance;
  }

  private FacebookAnalyticsHelper(final Context context) {
    // The SDK is initialized before the logger is created from the same context.
    FacebookSdk.sdkInitialize(context);
    mLogger = AppEventsLogger.newLogger(context);
  }

  /**
   * Call with the application
   */
  public void measureActivation(final Application application) {
    AppEventsLogger.activateApp(application);
  }

  /**
   * Call with the application
   */
  public void measureDeactivation(final Application application) {
    AppEventsLogger.deactivateApp(application);
  }

  /**
   * Email
   */
  public void measureRegistrationEmail() {
    Bundle params = new Bundle();
    // Both registration methods log the same event name and differ only in this method parameter.
    params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "email");
    mLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
  }

  /**
   * Facebook
   */
  public void measureRegistrationFacebook() {
    Bundle params = new Bundle();
    params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "facebook");
    mLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
  }

  /**
   * Content
   */
  public void measureReadContent(final String type, final String id) {
    Bundle params = new Bundle();
    // This method takes (type, id), while measurePurchase takes (id, type); callers must keep the
    // two orders apart.
    params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
    params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
    mLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params);
  }

  /**
   * Purchase of a single item
   */
  public void measurePurchase(final String id, final String type) {
    Bundle params = new Bundle();
    // The item count is always "1", passed as a string.
    params.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, "1");
    params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
    params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
    mLogger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, params);
  }
}
