/*
 * Holds the boolean result that Gson reads from the "Data" key; it is false when the key is
 * missing.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class ChangePassword {

    @SerializedName("Data")
    private boolean mResult;

    public boolean getResult() {
        return mResult;
    }

    public void setToken(final boolean result) {
        mResult = result;
    }
}
