/*
 * Paging request body for cards: section and channel, start position, item count and a pagination
 * start type, all given to the constructor and written by Gson under the keys shown.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class CardRequest {

    @SerializedName("SectionId")
    private int mSectionId;

    /**
     * Set only by the constructor; the channel has no getter or setter.
     */
    @SerializedName("ChannelId")
    private int mChannelId;

    @SerializedName("Start")
    private int mStart;

    @SerializedName("NumberOfItems")
    private int mNumberOfItems;

    @SerializedName("PaginationStartType")
    private int mStartType;

    /**
     * Makes no range checks, so a zero or negative start or count is sent exactly as given.
     */
    public CardRequest(final int sectionId, final int channelId, final int start, final int numberOfItems, final int starttype) {
        mSectionId = sectionId;
        mChannelId = channelId;
        mStart = start;
        mNumberOfItems = numberOfItems;
        mStartType = starttype;
    }

    public int getSectionId() {
        return mSectionId;
    }

    public void setSectionId(final int section) {
        mSectionId = section;
    }

    public int getStart() {
        return mStart;
    }

    public void setStart(final int start) {
        mStart = start;
    }

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    public void setNumberOfItems(final int number) {
        mNumberOfItems = number;
    }

    public int getStartType() {
        return mStartType;
    }

    public void setStartType(final int type) {
        mStartType = type;
    }
}
