/*
 * Request body for fetching a slice of items from one section. The constructor sets all four
 * values, and Gson writes them under "SectionId", "Start", "NumberOfItems" and
 * "PaginationStartType". For example, new MusicCardRequest(5, 20, 10, 0) sends section 5, start
 * 20, ten items and start type 0. The setters allow reusing one request for the next page.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class MusicCardRequest {
    /**
     * There is no no-argument constructor, so every request must be built with all four values.
     */
    public MusicCardRequest(final int sectionId, final int start, final int numberOfItems, final int startType) {
        mSectionId = sectionId;
        mStart = start;
        mNumberOfItems = numberOfItems;
        mStartType = startType;
    }
    /**
     * Section ID
     */
    @SerializedName("SectionId")
    private int mSectionId;

    public int getSectionId() {
        return mSectionId;
    }

    public void setSectionId(int value) {
        mSectionId = value;
    }

    /**
     * Start Record in the section id
     */
    @SerializedName("Start")
    private int mStart;

    public int getStart() {
        return mStart;
    }

    public void setStart(int value) {
        mStart = value;
    }

    /**
     * Number of items to return
     */
    @SerializedName("NumberOfItems")
    private int mNumberOfItems;

    public int getNumberOfItems() {
        return mNumberOfItems;
    }

    public void setNumberOfItems(int value) {
        mNumberOfItems = value;
    }

    /**
     * This indicates the starting point for the results.
     */
    @SerializedName("PaginationStartType")
    private int mStartType;

    public int getStartType() {
        return mStartType;
    }

    public void setStartType(int value) {
        mStartType = value;
    }

}
