/*
 * Holds one user's saved playback state for a channel (position, length, post count, display
 * order, ids), with Gson filling each field from its named JSON key. Equality and hashing compare
 * the six int fields only; the LastUpdated string is carried along but ignored by both, so two
 * records that differ only in that timestamp count as equal.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class UserChannelResume extends ModelBase {

    @SerializedName("ChannelId")
    private int mChannelId;
    @SerializedName("DisplayOrder")
    private int mDisplayOrder;
    @SerializedName("LastUpdated")
    private String lastUpdatedDateTime;
    @SerializedName("LengthInSeconds")
    private int mLengthInSeconds;
    @SerializedName("PositionInSeconds")
    private int mPositionInSeconds;
    @SerializedName("PostCount")
    private int mPostCount;
    @SerializedName("UserId")
    private int mUserId;

    public int getChannelId() {
        return mChannelId;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.mDisplayOrder = displayOrder;
    }

    public String getLastUpdatedDateTime() {
        return lastUpdatedDateTime;
    }

    public void setLastUpdatedDateTime(String lastUpdatedDateTimeIn) {
        this.lastUpdatedDateTime = lastUpdatedDateTimeIn;
    }

    public int getLengthInSeconds() {
        return mLengthInSeconds;
    }

    public void setLengthInSeconds(int lengthInSeconds) {
        this.mLengthInSeconds = lengthInSeconds;
    }

    public int getPositionInSeconds() {
        return mPositionInSeconds;
    }

    public void setPositionInSeconds(int positionInSeconds) {
        this.mPositionInSeconds = positionInSeconds;
    }

    public int getPostCount() {
        return mPostCount;
    }

    public void setPostCount(int postCount) {
        this.mPostCount = postCount;
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        this.mUserId = userId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            UserChannelResume that = (UserChannelResume) o;
            return mChannelId == that.mChannelId
                    && mDisplayOrder == that.mDisplayOrder
                    && mPositionInSeconds == that.mPositionInSeconds
                    && mLengthInSeconds == that.mLengthInSeconds
                    && mPostCount == that.mPostCount
                    && mUserId == that.mUserId;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the same six ints as equals, each step multiplying by 31 with silent int
        // wraparound. Example: ChannelId 1 and the rest 0 gives 1, 31, 961, 29791, 923521, then
        // 28629151.
        int result = mChannelId;
        result = 31 * result + mDisplayOrder;
        result = 31 * result + mPositionInSeconds;
        result = 31 * result + mLengthInSeconds;
        result = 31 * result + mPostCount;
        result = 31 * result + mUserId;
        return result;
    }
}
