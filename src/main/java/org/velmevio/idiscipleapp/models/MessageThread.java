package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.velmevio.idiscipleapp.util.TimeUtil;

/**
 * Message Thread
 */
public class MessageThread {

    /**
     * Thread Id
     *
     * This Id will allow identification of a message thread.
     */
    @SerializedName("MessageThreadId")
    private int mId;
    /**
     * Thread Id Accessor
     *
     * @return int
     */
    public final int getId() {
        return mId;
    }
    /**
     * Set Thread Id
     *
     * @param value int
     */
    public final void setId(final int value) {
        mId = value;
    }

    /**
     * Default Constructor
     */
    public MessageThread() {
        // Gson uses this constructor, so a missing IsRead key leaves the thread unread.
        this.mIsRead = false;
    }

    @SerializedName("UserMessageId")
    private int mUserMessageId;
    /**
     * Get UserMessageId
     * @return int
     */
    public final int getUserMessageId() {
        // This is the UserMessageId key, separate from the thread id held in mId.
        return mUserMessageId;
    }
    /**
     * Set MessageId (stored as the UserMessageId)
     *
     * @param value       The message id.
     */
    public final void setMessageId(final int value) {
        // Despite its name, this writes the UserMessageId field.
        mUserMessageId = value;
    }

    /**
     * Message Thread Is Read Indicator
     */
    @SerializedName("IsRead")
    private boolean mIsRead;
    /**
     * Get Is Read Indicator
     *
     * @return boolean
     */
    public final boolean isRead() {
        // A server-sent flag, unlike Message.isRead, which checks whether ReadOn is set.
        return mIsRead;
    }
    /**
     * Set Is Read Indicator
     *
     * @param value boolean
     */
    public final void setIsRead(final boolean value) {
        mIsRead = value;
    }

    /**
     * Sender
     */
    @SerializedName("ThreadFrom")
    private String mSender;
    /**
     * Get Sender
     *
     * @return String
     */
    public final String getSender() {
        // Reads the ThreadFrom key, not the MessageFrom key that Message uses.
        return mSender;
    }
    /**
     * Set ThreadFrom
     *
     * @param value String
     */
    public final void setSender(final String value) {
        mSender = value;
    }

    /**
     * ThreadSubject
     */
    @SerializedName("ThreadSubject")
    private String mSubject;
    /**
     * Get Thread Subject
     * @return String
     */
    public final String getSubject() {
        // Reads the ThreadSubject key.
        return mSubject;
    }
    /**
     * Set Thread Subject
     *
     * @param value String
     */
    public final void setSubject(final String value) {
        mSubject = value;
    }

    /**
     * DeliverOn Date
     */
    @SerializedName("RecentDeliverOn")
    private String mDate;
    /**
     * Get Date
     *
     * @return Date
     */
    public final Date getDate() {
        // Return the Date based on the string
        if (mDate != null) {
            // Reads the RecentDeliverOn key, not DeliverOn as Message does.
            return TimeUtil.getDateFromStringUTC(mDate);
        } else {
            // When the raw string is unset, null is returned without calling the parser.
            return null;
        }
    }
    /**
     * Set Date (This is the raw JSON string).
     *
     * @param value String
     */
    public final void setDate(final String value) {
        mDate = value;
    }

    /**
     * Thread Excerpt
     */
    @SerializedName("ThreadExcerpt")
    private String mExcerpt;
    /**
     * Get Excerpt
     *
     * @return String
     */
    public final String getExcerpt() {
        // Reads the ThreadExcerpt key.
        return mExcerpt;
    }
    /**
     * Set Excert
     *
     * @param value String
     */
    public final void setExcerpt(final String value) {
        mExcerpt = value;
    }

    /**
     * Number of Messages
     */
    @SerializedName("UserMessageCount")
    private int mMessageCount;
    /**
     * Get Message Count
     *
     * @return int
     */
    public final int getMessageCount() {
        // Stays 0 when the UserMessageCount key is absent.
        return mMessageCount;
    }
    /**
     * Set Message Count
     *
     * @param value int
     */
    public final void setMessageCount(final int value) {
        mMessageCount = value;
    }
}
