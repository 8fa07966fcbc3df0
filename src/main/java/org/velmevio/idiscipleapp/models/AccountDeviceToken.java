/*
 * Carries the single token string that Gson reads from the "Token" key; it stays null when the key
 * is absent.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class AccountDeviceToken {

    @SerializedName("Token")
    private String mToken;

    public String getToken() {
        return mToken;
    }

    public void setToken(final String token) {
        mToken = token;
    }
}
