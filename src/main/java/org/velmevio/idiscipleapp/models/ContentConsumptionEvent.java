package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velmevio.idiscipleapp.util.TimeUtil;

/**
 * A play/user event on a piece of content.
 * 
 */
public class ContentConsumptionEvent extends ConsumptionEventBase implements Serializable {

	// Hash code constants.
	private static final int HASHCODE_CONST = 31;

	// ** Private Attributes
	@SerializedName("ContentConsumptionEventId")
	private int mContentConsumptionEventId;
	@SerializedName("ContentConsumptionEventValue")
	private String mContentConsumptionEventValue;

	@SerializedName("ContentId")
	private int mContentId;
	@SerializedName("ChannelId")
	private int mChannelId;
	/**
	 * Serialized under EventTimestamp. It is fixed when the object is built, not when the event is
	 * sent.
	 */
	@SerializedName("EventTimestamp")
	private String mDateTime;
	@SerializedName("UserId")
	private int mUserId;
	/**
	 * Set by the initializer and never changed in this class, so every event reports "Android"
	 * under Platform.
	 */
	@SerializedName("Platform")
	private String mPlatform = "Android";

	/**
	 * Constructor for a content consumption event.
	 *
	 * @param contentContentEventId
	 *            Consumption event id / event code.
	 * @param contentContentEventValue
	 *            Consumption event value.
	 * @param contentId
	 *            Content id.
	 * @param channelId
	 *            Channel id.
	 * @param userId
	 *            User id.
	 */
	public ContentConsumptionEvent(final int contentContentEventId, final String contentContentEventValue,
              	final int contentId, final int channelId, final int userId) {
		mContentConsumptionEventId = contentContentEventId;
		mContentConsumptionEventValue = contentContentEventValue;
		mContentId = contentId;
		mChannelId = channelId;
		// This is the current time.
		mDateTime = TimeUtil.getUTCTDateTimeStamp();
		mUserId = userId;
	}
	
	/**
	 * Constructor for a content consumption event without a channel.
	 *
	 * @param contentContentEventId
	 *            Content consumption event id / event code.
	 * @param contentContentEventValue
	 *            Content consumption event value.
	 * @param contentId
	 *            Content id.
	 * @param userId
	 *            User id.
	 */
	public ContentConsumptionEvent(final int contentContentEventId, final String contentContentEventValue,
	                               final int contentId, final int userId) {
		// Channel id 0 marks an event with no channel; setChannelId can fill it in later.
		this(contentContentEventId, contentContentEventValue, contentId, 0, userId);
	}

	/**
	 * @return mContentConsumptionEventId - integer
	 */
	public int getContentConsumptionEventId() {
		return mContentConsumptionEventId;
	}

	/**
	 * @return mContentConsumptionEventValue - String
	 */
	public String getContentEventValue() {
		return mContentConsumptionEventValue;
	}

	/**
	 * @return mContentId - integer
	 */
	public int getContentId() {
		return mContentId;
	}

	/**
	 * @return mChannelId - integer
	 */
	public int getChannelId() {
		return mChannelId;
	}

	public void setChannelId(final int channelId) {
		mChannelId = channelId;
	}

	/**
	 * @return mDateTime - String
	 */
	public String getDateTime() {
		return mDateTime;
	}

	/**
	 * Set the event value.
	 *
	 * @param value
	 *            Value.
	 */
	public void setEventValue(final String value) {
		mContentConsumptionEventValue = value;
	}


	public int getUserId() {
		return mUserId;
	}

	/**
	 * Folds the fields together with multiplier 31; int overflow just wraps. The event value must
	 * be non-null or this throws NullPointerException. Example: id 2 and value hash 7 give 2*31+7
	 * = 69 before the content id is folded in.
	 */
	@Override
	public final int hashCode() {
		int returnHash = mContentConsumptionEventId;
		returnHash = returnHash * HASHCODE_CONST + mContentConsumptionEventValue.hashCode();
		returnHash = returnHash * HASHCODE_CONST + mContentId;
		returnHash = returnHash * HASHCODE_CONST + mUserId;
		return returnHash;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// Requires the exact class, so a subclass instance never equals a plain
		// ContentConsumptionEvent.
		if (getClass() != obj.getClass()) {
			return false;
		}

		final ContentConsumptionEvent contentEventObj = (ContentConsumptionEvent) obj;

		// Channel id, timestamp and platform are not compared, so two events that differ only in
		// those are equal. The event value must be non-null here too.
		if (mContentConsumptionEventId != contentEventObj.mContentConsumptionEventId
				|| !mContentConsumptionEventValue.equals(contentEventObj.mContentConsumptionEventValue)
				|| mContentId != contentEventObj.mContentId
				|| mUserId != contentEventObj.mUserId) {
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("mDateTime=").append(mDateTime);
		sb.append("  mContentConsumptionEventId=").append(mContentConsumptionEventId);
		sb.append("  mContentConsumptionEventValue=").append(mContentConsumptionEventValue);
		sb.append("  mContentId=").append(mContentId);
		sb.append("  mChannelId=").append(mChannelId);
		sb.append("  mUserId=").append(mUserId);
		sb.append("  mPlatform=").append(mPlatform);
		String returnVal = sb.toString();
		// Clearing the buffer does not affect returnVal, which already holds its own string.
		sb.setLength(0);
		return returnVal;
	}

}
