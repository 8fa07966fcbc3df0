/*
 * Sends sign-up and purchase events to the Kochava tracker through static Tracker calls. The
 * instance holds no state, and the context given to getInstance is not used.
 */
package org.velmevio.idiscipleapp.helper.analytics;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.kochava.base.Tracker;

public final class KochavaAnalyticsHelper {

  private static KochavaAnalyticsHelper sInstance;

  public static KochavaAnalyticsHelper getInstance(final Context context) {
    if (sInstance != null) {
      return sInstance;
    }
    sInstance = new KochavaAnalyticsHelper(context);
    return sInstance;
  }

  private KochavaAnalyticsHelper(final Context context) {
  }

  // sign up completed
  public void trackSignUp() {
    Tracker.Event event = new Tracker.Event(8);
    Tracker.sendEvent(event);
  }

  // purchase completed
  public void trackPurchase(final SkuDetails details) {

    // Converts micros to whole currency units, so 4990000 becomes 4.99. It uses the original
    // price, not the current price.
    Double priceMicrodollars = details.getOriginalPriceAmountMicros() / 1000000d;

    Tracker.Event event = new Tracker.Event(6)
        .setName(details.getSku())
        .setPrice(priceMicrodollars)
        .setCurrency(details.getPriceCurrencyCode());
    Tracker.sendEvent(event);
  }
}
