/*
 * Records one application usage event for a user, stamped in UTC when constructed, with an
 * optional string value. Gson writes it with the platform set to "Android" by default. Equality
 * and hashing use only the event id and user id, so two events with the same pair are equal
 * whatever their time stamp or value.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velmevio.idiscipleapp.util.TimeUtil;

public final class ApplicationConsumptionEvent extends ConsumptionEventBase implements Serializable {

    /**
     * Multiplier that combines the event id and user id in hashCode.
     */
    private static final int HASHCODE_CONST = 31;

    @SerializedName("EventTimestamp")
    private String mEventTimeStamp;

    @SerializedName("ApplicationConsumptionEventId")
    private int mContentConsumptionEventId;

    @SerializedName("UserId")
    private int mUserId;

    /**
     * Defaults to "Android" and has no setter.
     */
    @SerializedName("Platform")
    private String mPlatform = "Android";

    @SerializedName("ApplicationConsumptionEventValue")
    private String mEventValue;

    /**
     * The time stamp comes from TimeUtil at construction, so it marks when this object was built.
     */
    public ApplicationConsumptionEvent(final int id, final int userId) {
        mContentConsumptionEventId = id;
        mEventTimeStamp = TimeUtil.getUTCTDateTimeStamp();
        mUserId = userId;
    }

    public ApplicationConsumptionEvent(final int id, final int userId, final String value) {
        this(id, userId);
        mEventValue = value;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getContentConsumptionEventId() {
        return mContentConsumptionEventId;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. Multiplier 31: for id 2 and user 5, the result is
        // 62 + 5.
        int result = HASHCODE_CONST * mContentConsumptionEventId + mUserId;
        return result;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        // Requires an exact class match rather than instanceof; since the class is final, no
        // subclass can reach this point.
        if (getClass() != other.getClass()) {
            return false;
        }

        final ApplicationConsumptionEvent sc = (ApplicationConsumptionEvent) other;
        if (mContentConsumptionEventId != sc.mContentConsumptionEventId) {
            return false;
        }
        if (mUserId != sc.mUserId) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Leaves out the platform and the event value.
        return "mEventTimeStamp=" + mEventTimeStamp +
                "  mContentConsumptionEventId=" + mContentConsumptionEventId +
                "  mUserId=" + mUserId;
    }
}
