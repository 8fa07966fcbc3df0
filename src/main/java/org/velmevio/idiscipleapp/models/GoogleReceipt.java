/*
 * Holds one purchase receipt whose fields Gson maps from camelCase keys such as "orderId" and
 * "purchaseToken", plus a "RecommendedPassword" key. The class is Serializable, so a receipt can
 * be written out as a whole. Getters return the raw stored values with no defaults: missing
 * strings stay null, and missing numbers stay 0.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velmevio.idiscipleapp.Utilities;

public class GoogleReceipt implements Serializable {

    /**
     * Package Name
     */
    @SerializedName("packageName")
    private String _packageName;

    /**
     * Get Package Name
     *
     * @return String
     */
    public final String getPackageName() {
        return _packageName;
    }

    /**
     * Set Package Name
     *
     * @param value String
     */
    public final void setPackageName(final String value) {
        _packageName = value;
    }

    @SerializedName("orderId")
    private String _orderId;
    public final String getOrderId() {
        return _orderId;
    }

    public final void setOrderId(final String value) {
        _orderId = value;
    }

    @SerializedName("productId")
    private String _productId;
    public final String getProductId() { return _productId; }
    public final void setProductId(final String value) {
        _productId = value;
    }

    @SerializedName("developerPayload")
    private String _developerPayload;

    public final String getDeveloperPayload() { return _developerPayload; }
    public final void setDeveloperPayload(final String value) { _developerPayload = value; }

    /**
     * Stored as a long, unlike the int purchase state, and a missing key leaves it at 0.
     */
    @SerializedName("purchaseTime")
    private long _purchaseTime;

    public final long getPurchaseTime() { return _purchaseTime; }
    public final void setPurchaseTime(final long value) { _purchaseTime = value; }

    @SerializedName("purchaseState")
    private int _purchaseState;

    public final int getPurchaseState() { return _purchaseState; }
    public final void setPurchaseState(final int value) { _purchaseState = value; }

    /**
     * Purchase Token
     */
    @SerializedName("purchaseToken")
    private String _purchaseToken;

    public final String getPurchaseToken() {
        return _purchaseToken;
    }
    public final void setPurchaseToken(final String value) {
        _purchaseToken = value;
    }

    /**
     * Read-only from outside: only Gson fills this value, since no setter is present.
     */
    @SerializedName("RecommendedPassword")
    private String _recommendedPassword;

    public final String getRecommendedPassword() {
        return _recommendedPassword;
    }

    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("\nORDER_ID: " + Utilities.getElvisString(_orderId));
        sb.append("\nPRODUCT_ID: " + Utilities.getElvisString(_productId));
        sb.append("\nDEVELOPER_PAYLOAD: " + Utilities.getElvisString(_developerPayload));
        sb.append("\nPURCHASE_TIME: " + Utilities.formatDateTime(_purchaseTime));
        sb.append("\nPURCHASE_STATE: " + _purchaseState);
        sb.append("\nPURCHASE_TOKEN: " + Utilities.getElvisString(_purchaseToken));

        return "";
    }
}
