package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.velmevio.idiscipleapp.util.TimeUtil;

/**
 * Both dates are kept as raw JSON strings and parsed only in their getters, so Gson and Java
 * serialization need no date handling.
 */
public class Message implements Serializable {

    /**
     * UserMessageId
     */
    @SerializedName("UserMessageId")
    private int mUserMessageId;

    /**
     * Get UserMessageId
     *
     * @return int
     */
    public final int getUserMessageId() {
        // UserMessageId, MessageId and MessageThreadId are three separate JSON keys and three
        // separate fields.
        return mUserMessageId;
    }

    /**
     * Set MessageThreadId (stored as the UserMessageId)
     *
     * @param value int
     */
    public final void setMessageThreadId(final int value) {
        // Despite its name, this writes the user message id. setThreadId is the method that
        // changes the thread id.
        mUserMessageId = value;
    }

    /**
     * User Id
     */
    @SerializedName("UserId")
    private int mUserId;
    /**
     * Get User Id
     *
     * @return int
     */
    public final int getUserId() {
        return mUserId;
    }
    /**
     * Set User Id
     *
     * @param value int
     */
    public final void setUserId(final int value) {
        mUserId = value;
    }

    /**
     * Message Id
     */
    @SerializedName("MessageId")
    private int mId;
    /**
     * Get Id
     *
     * @return The id.
     */
    public final int getId() {
        // This is the MessageId key, not UserMessageId.
        return mId;
    }
    /**
     * Set Id
     *
     * @param value The id.
     */
    public final void setId(int value) {
        mId = value;
    }

    /**
     * Notification Type
     */
    @SerializedName("NotificationType")
    private int mNotificationType;

    /**
     * Get Notification Type
     *
     * @return int
     */
    public final int getNotificationType() {
        // Stays 0 when the NotificationType key is absent.
        return mNotificationType;
    }

    /**
     * Set NotificationType
     *
     * @param value int
     */
    public final void setNotificationType(final int value) {
        mNotificationType = value;
    }

    /**
     * Linked Content Slug
     */
    @SerializedName("LinkedContentSlug")
    private String mLinkedContentSlug;

    /**
     * Get Linked Content Slug
     *
     * @return String
     */
    public final String getLinkedContentSlug() {
        // Null when the LinkedContentSlug key is absent.
        return mLinkedContentSlug;
    }

    /**
     * Set Linked Content Slug
     *
     * @param value String
     */
    public final void setLinkedContentSlug(final String value) {
        mLinkedContentSlug = value;
    }

    /**
     * LinkedContentType
     */
    @SerializedName("LinkedContentType")
    private int mLinkedContentType;

    /**
     * Get LinkedContentType
     *
     * @return int
     */
    public final int getLinkedContentType() {
        // Stays 0 when the LinkedContentType key is absent.
        return mLinkedContentType;
    }

    /**
     * Set LinkedContentType
     *
     * @param value int
     */
    public final void setLinkedContentType(final int value) {
        mLinkedContentType = value;
    }

    /**
     * Notification Text
     */
    @SerializedName("PushNotificationText")
    private String mNotificationText;
    /**
     * Get Notification Text
     *
     * @return String
     */
    public final String getNotificationText() {
        // Reads the PushNotificationText key, not a NotificationText key.
        return mNotificationText;
    }
    /**
     * Set Notification Text
     *
     * @param value String
     */
    public final void setNotificationText(final String value) {
        mNotificationText = value;
    }

    /**
     * Message Status
     */
    @SerializedName("Status")
    private int mStatus;
    /**
     * Get Status
     *
     * @return int
     */
    public final int getStatus() {
        // Stays 0 when the Status key is absent.
        return mStatus;
    }
    /**
     * Set Status
     *
     * @param value int
     */
    public final void setStatus(final int value) {
        mStatus = value;
    }

    /**
     * Returns the Read Date indicator.
     * If ReadOn(UTC) is null the message has never been read,
     * and the result will default to false.
     * If ReadOn(UTC) has any value then message has been read,
     * and the result will default to true.
     */
    public final boolean isRead() {
        // Depends only on whether the raw ReadOn string is non-null. Any string counts as read,
        // even one getReadOn cannot parse.
        return this.mReadOn != null;
    }

    /**
     * Store the the body in the message.
     */
    @SerializedName("MessageBody")
    private String mBody;
    /**
     * Get Message Body
     *
     * @return String
     */
    public final String getBody() {
        return mBody;
    }
    /**
     * Set message body
     *
     * @param content The content of the message.
     */
    public final void setBody(final String content) {
        mBody = content;
    }

    /**
     * MessageFrom - Sender
     */
    @SerializedName("MessageFrom")
    private String mSender;
    /**
     * Get Sender
     *
     * @return String
     */
    public final String getSender() {
        // Reads the MessageFrom key.
        return mSender;
    }
    /**
     * Set Sender - Name of sender
     *
     * @param value Name of Sender
     */
    public final void setSender(final String value) {
        mSender = value;
    }

    /**
     * MessageThreadId
     */
    @SerializedName("MessageThreadId")
    private int mThreadId;
    /**
     * Get ThreadId
     *
     * @return int
     */
    public final int getThreadId() {
        // Stays 0 when the MessageThreadId key is absent.
        return mThreadId;
    }
    /**
     * Set MessageThreadId
     *
     * @param value int
     */
    public final void setThreadId(final int value) {
        mThreadId = value;
    }

    /**
     * Subject
     */
    @SerializedName("Subject")
    private String mSubject;
    /**
     * Get Subject
     *
     * @return String
     */
    public final String getSubject() {
        return mSubject;
    }

    /**
     * Set Subject
     *
     * @param value String
     */
    public final void setSubject(final String value) {
        mSubject = value;
    }

    /**
     * Message Date
     */
    @SerializedName("DeliverOn")
    private String mDate;

    /**
     * Get Message Date
     *
     * @return Date
     */
    public final Date getDate() {
        // Return the Date based on the string
        return TimeUtil.getDateFromStringUTC(mDate);
    }

    /**
     * Date (Raw JSON string)
     * @param value String
     */
    public final void setDate(final String value) {
        // The raw string is stored unchecked; an unparseable value only surfaces when getDate
        // parses it.
        mDate = value;
    }

    /**
     * Read On Date
     */
    @SerializedName("ReadOn")
    private String mReadOn;

    /**
     * Get Read On Date
     *
     * @return Date
     */
    public final Date getReadOn() {
        // Return the Date based on the string
        return TimeUtil.getDateFromStringUTC(mReadOn);
    }

    /**
     * Set ReadOn (Raw)
     *
     * @param value String
     */
    public final void setReadOn(final String value) {
        // Also decides isRead: any non-null value marks the message read, and null marks it
        // unread.
        mReadOn = value;
    }

    /**
     * Excerpt of Content
     */
    @SerializedName("MessageExcerpt")
    private String mExcerpt;

    /**
     * Get Excert
     *
     * @return String
     */
    public final String getExcerpt() {
        // Reads the MessageExcerpt key.
        return mExcerpt;
    }
    /**
     * Set Excerpt of messageContent
     *
     * @param messageExcerpt The excerpt.
     */
    public final void setExcerpt(final String messageExcerpt) {
        mExcerpt = messageExcerpt;
    }

    /**
     * Linked Content Url Command
     */
    @SerializedName("LinkedContentCommand")
    private String mLinkedContentCommand;

    /**
     * Get Linked Content Command
     *
     * @return String
     */
    public final String getLinkedContentCommand() {
        // Reads the LinkedContentCommand key; null when it is absent.
        return mLinkedContentCommand;
    }

    /**
     * Set Linked Content Command
     *
     * @param value String
     */
    public final void setLinkedContentCommand(final String value) { mLinkedContentCommand = value; }

    /**
     * Linked Content Path
     */
    @SerializedName("LinkedContentPath")
    private String mLinkedContentPath;

    /**
     * Get Linked Content Path
     * @return String
     */
    public String getLinkedContentPath() {
        // Unlike most accessors here, this one is not final, so a subclass may override it.
        return mLinkedContentPath;
    }

    /**
     * Set Content Path
     *
     * @param value String
     */
    public void setLinkedContentPath(final String  value) {
        mLinkedContentPath = value;
    }

    /**
     * Linked Content Title
     */
    @SerializedName("LinkedContentTitle")
    private String mLinkedContentTitle;

    /**
     * Get Content Title
     *
     * @return String
     */
    public final String getLinkedContentTitle() {
        // Reads the LinkedContentTitle key.
        return mLinkedContentTitle;
    }

    /**
     * Set Content title
     *
     * @param value String
     */
    public final void setLinkedContentTitle(final String  value) {
        mLinkedContentTitle = value;
    }

    @SerializedName("LinkedContentTypeId")
    private String mLinkedContentTypeId;
}
