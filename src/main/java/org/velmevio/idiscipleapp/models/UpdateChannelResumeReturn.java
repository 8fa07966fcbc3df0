/*
 * Reads the LastUpdated text from a JSON reply and exposes it read-only; it is null if the key is
 * absent.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class UpdateChannelResumeReturn {
    @SerializedName("LastUpdated")
    private String mLastUpdatedDateTime;

    public String getLastUpdatedDateTime() { return mLastUpdatedDateTime; }
}
