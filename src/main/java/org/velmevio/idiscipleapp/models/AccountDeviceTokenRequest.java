/*
 * Request body holding one expiry value, which Gson writes under the "ExpiresIn" key; the
 * constructor requires it up front.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class AccountDeviceTokenRequest {

    @SerializedName("ExpiresIn")
    private int mExpiresIn;

    public AccountDeviceTokenRequest(final int expiry){
        mExpiresIn = expiry;
    }

    public int getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn(final int expiresIn) {
        mExpiresIn = expiresIn;
    }
}
