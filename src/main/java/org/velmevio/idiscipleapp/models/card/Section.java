/*
 * Models one section of cards inside a tab: ids, name, row and display types, an ad id, a see-all
 * path and the card list, mapped from JSON by Gson. The card list is created lazily by
 * getCardList, which addCard and equals both go through, so callers get an empty list rather than
 * null. Equality covers four ints, the name, the see-all path and the cards; hashCode uses the
 * same fields without the cards.
 */
package org.velmevio.idiscipleapp.models.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.models.ModelBase;

public final class Section extends ModelBase implements Serializable{

    @SerializedName("Id")
    private int mId;
    @SerializedName("Name")
    private String mName;
    @SerializedName("RowType")
    private int mRowType;
    /**
     * RowTypeName and MobileAdId take no part in equals, hashCode or toString.
     */
    @SerializedName("RowTypeName")
    private String mRowTypeName;
    @SerializedName("DisplayType")
    private int mDisplayType;
    @SerializedName("DisplayOrder")
    private int mDisplayOrder;
    @SerializedName("MobileAdId")
    private String mMobileAdId;
    @SerializedName("SeeAllPath")
    private String mSeeAllPath;
    @SerializedName("Cards")
    private List<Card> mCardList;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Section.class != o.getClass()) {
            return false;
        }

        Section section = (Section) o;

        if (mId != section.getId()) {
            return false;
        }
        if (mRowType != section.getRowType()) {
            return false;
        }
        if (mDisplayType != section.getDisplayType()) {
            return false;
        }
        if (mDisplayOrder != section.getDisplayOrder()) {
            return false;
        }
        if (mName != null ? !mName.equals(section.getName()) : section.getName() != null) {
            return false;
        }
        if (mSeeAllPath != null ? !mSeeAllPath.equals(section.getSeeAllPath()) : section.getSeeAllPath() != null) {
            return false;
        }
        // Calling getCardList on both sides turns a null list into an empty one as a side effect,
        // so a section with no Cards key equals one with an empty list, and equals can change the
        // state of either object.
        return getCardList().equals(section.getCardList());
    }

    @Override
    public int hashCode() {
        // Equal sections agree on every hashed field, so they hash alike; sections that differ
        // only in their cards share a hash.
        int result = mId;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + mRowType;
        result = 31 * result + mDisplayType;
        result = 31 * result + mDisplayOrder;
        result = 31 * result + (mSeeAllPath != null ? mSeeAllPath.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints mCardList directly rather than through getCardList, so an unset list shows as
        // null with no side effect, and each card prints through its own toString.
        return "Section{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mRowType=" + mRowType +
                ", mDisplayType=" + mDisplayType +
                ", mDisplayOrder=" + mDisplayOrder +
                ", mSeeAllPath='" + mSeeAllPath + '\'' +
                ", mCardList=" + mCardList +
                '}';
    }

    /**
     * Sets only the display type; every other field starts at 0 or null until set or filled from
     * JSON.
     */
    public Section(int displayType) {
        mDisplayType = displayType;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getRowType() {
        return mRowType;
    }

    public void setRowType(int rowType) {
        this.mRowType = rowType;
    }

    public String getRowTypeName() {
        return mRowTypeName;
    }

    public void setRowTypeName(String rowTypeName) {
        this.mRowTypeName = rowTypeName;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public void setDisplayType(int displayType) {
        this.mDisplayType = displayType;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.mDisplayOrder = displayOrder;
    }

    public String getMobileAdId() {
        return mMobileAdId;
    }

    public void setMobileAdId(String mobileAdId) {
        this.mMobileAdId = mobileAdId;
    }

    public String getSeeAllPath() {
        return mSeeAllPath;
    }

    public void setSeeAllPath(String seeAllPath) {
        this.mSeeAllPath = seeAllPath;
    }

    public void addCard(Card card) {
        // Goes through getCardList so the list exists before adding; null cards are added as
        // given.
        getCardList().add(card);
    }

    public List<Card> getCardList() {
        // Creates and stores an empty list on first use when the JSON had no Cards key or null was
        // set.
        if (mCardList == null) {
            mCardList = new ArrayList<>();
        }
        return mCardList;
    }

    /**
     * Stores the given list itself, so later changes to it show in this section; null is replaced
     * by a fresh empty list on the next getCardList.
     */
    public void setCardList(List<Card> cardList) {
        this.mCardList = cardList;
    }
}
