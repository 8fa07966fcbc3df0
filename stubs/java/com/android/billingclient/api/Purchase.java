// Stand-in for Google Play Billing's Purchase (com.android.billingclient.api), which is not served here.
// Behaviour here: a purchase read from the Play purchase JSON it is built from (originalJson, signature). The
// stand-in client never produces one (nothing is ever bought or owned); a test may build one to drive the app.
// JSON keys read: "orderId", "purchaseToken" (or "token"), "purchaseState" (0 purchased, 4 pending), "acknowledged".
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /** Purchase states as the app compares them. */
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mParsedJson;

    public Purchase(final String originalJson, final String signature) throws JSONException {
        mOriginalJson = originalJson;
        mSignature = signature;
        mParsedJson = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getOrderId() {
        return mParsedJson.optString("orderId", null);
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("purchaseToken", mParsedJson.optString("token", null));
    }

    public int getPurchaseState() {
        // The JSON state 0 is purchased and 4 is pending; anything else, or none, is unspecified.
        if (!mParsedJson.has("purchaseState")) {
            return PurchaseState.UNSPECIFIED_STATE;
        }
        switch (mParsedJson.optInt("purchaseState")) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public boolean isAcknowledged() {
        return mParsedJson.optBoolean("acknowledged", false);
    }
}
