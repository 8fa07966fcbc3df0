// Stand-in for Google Play Billing's SkuDetails (com.android.billingclient.api), which is not served here.
// Behaviour here: the product details read from the Play JSON it is built from ("productId", "price_amount_micros",
// "original_price_micros", "price_currency_code"). The stand-in client never returns any; a test may build one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mOriginalJson;
    private final JSONObject mParsedJson;

    public SkuDetails(final String jsonSkuDetails) throws JSONException {
        mOriginalJson = jsonSkuDetails;
        mParsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public long getOriginalPriceAmountMicros() {
        // Without an original price the current price is the original one.
        if (mParsedJson.has("original_price_micros")) {
            return mParsedJson.optLong("original_price_micros");
        }
        return mParsedJson.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return mParsedJson.optString("price_currency_code");
    }
}
