/*
 * Describes one content card built from JSON (ids, texts, image and content paths, display
 * settings) and can also carry a native ad through the IAdInfo accessors. The ad flag, hidden
 * flag, ad object and ad view are transient, so neither Gson nor Java serialization reads or
 * writes them and they come back false or null. Equality and hashing use the same eleven fields,
 * five ints and six strings, leaving out channel, excerpt, premium flag, timestamp, post count,
 * duration, rating, nested card data and all transient state.
 */
package org.velmevio.idiscipleapp.models.card;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velmevio.idiscipleapp.models.ModelBase;
import org.velmevio.idiscipleapp.util.ads.IAdInfo;

public final class Card extends ModelBase implements IAdInfo, Serializable {

    @SerializedName("Id")
    private int mId;
    @SerializedName("Author")
    private String mAuthor;
    @SerializedName("ChannelId")
    private int mChannelId;
    @SerializedName("DisplayOrder")
    private int mDisplayOrder;
    @SerializedName("CardDisplayType")
    private int mDisplayType;
    @SerializedName("Excerpt")
    private String mExcerpt;
    @SerializedName("FeaturePageSectionId")
    private int mFeaturePageSectionId;
    @SerializedName("ResourceId")
    private int mResourceId;
    @SerializedName("ImagePath")
    private String mImagePath;
    @SerializedName("IsPremium")
    private boolean mIsPremium;
    @SerializedName("LastUpdated")
    private String mLastUpdatedDateTime;
    @SerializedName("MediaType")
    private String mMediaType;
    @SerializedName("Name")
    private String mName;
    @SerializedName("NumberOfPostsInChannel")
    private int mNumberOfPostsInChannel;
    @SerializedName("Duration")
    private float mDuration;
    @SerializedName("PathToContent")
    private String mPathToContent;
    /**
     * Set only locally through setIsAdCard and setIsHidden; JSON never supplies them.
     */
    private transient boolean mIsAdCard;
    private transient boolean mIsHidden;
    @SerializedName("Rating")
    private int mRating;
    @SerializedName("Title")
    private String mTitle;
    @SerializedName("CardData")
    private Card mCardData;
    /**
     * Held only in memory; a card that goes through Java serialization returns null from getAd and
     * getAdView until they are set again.
     */
    private transient NativeContentAd mAd;
    private transient NativeContentAdView mNativeContentAdView;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Card is final, so this exact class check accepts the same objects as instanceof while
        // rejecting null first.
        if (o == null || Card.class != o.getClass()) {
            return false;
        }

        Card card = (Card) o;

        // The int fields are compared before the strings so mismatches on ids or display settings
        // return early.
        if (mId != card.getId()) {
            return false;
        }
        if (mFeaturePageSectionId != card.getFeaturePageSectionId()) {
            return false;
        }
        if (mResourceId != card.getResourceId()) {
            return false;
        }
        if (mDisplayOrder != card.getDisplayOrder()) {
            return false;
        }
        if (mDisplayType != card.getDisplayType()) {
            return false;
        }
        // Each string check treats two nulls as equal and null against non-null as unequal.
        if (mName != null ? !mName.equals(card.getName()) : card.mName != null) {
            return false;
        }
        if (mImagePath != null ? !mImagePath.equals(card.getImagePath()) : card.getImagePath() != null) {
            return false;
        }
        if (mPathToContent != null ? !mPathToContent.equals(card.getPathToContent()) : card.getPathToContent() != null) {
            return false;
        }
        if (mAuthor != null ? !mAuthor.equals(card.getAuthor()) : card.getAuthor() != null) {
            return false;
        }
        if (mMediaType != null ? !mMediaType.equals(card.getMediaType()) : card.getMediaType() != null) {
            return false;
        }
        return mTitle != null ? mTitle.equals(card.getTitle()) : card.getTitle() == null;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal cards hash alike. Example: Id 2,
        // FeaturePageSectionId 3, ResourceId 0 gives 2, then 65, then 2015; each later field
        // multiplies by 31 again with silent int wraparound.
        int result = mId;
        result = 31 * result + mFeaturePageSectionId;
        result = 31 * result + mResourceId;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + mDisplayOrder;
        result = 31 * result + mDisplayType;
        result = 31 * result + (mImagePath != null ? mImagePath.hashCode() : 0);
        result = 31 * result + (mPathToContent != null ? mPathToContent.hashCode() : 0);
        result = 31 * result + (mAuthor != null ? mAuthor.hashCode() : 0);
        result = 31 * result + (mMediaType != null ? mMediaType.hashCode() : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the fields equals uses; channel, excerpt, duration, card data and ad state
        // are not shown.
        return "Card{" +
                "mId=" + mId +
                ", mFeaturePageSectionId=" + mFeaturePageSectionId +
                ", mResourceId=" + mResourceId +
                ", mName='" + mName + '\'' +
                ", mDisplayOrder=" + mDisplayOrder +
                ", mDisplayType=" + mDisplayType +
                ", mImagePath='" + mImagePath + '\'' +
                ", mPathToContent='" + mPathToContent + '\'' +
                ", mAuthor='" + mAuthor + '\'' +
                ", mMediaType='" + mMediaType + '\'' +
                ", mTitle='" + mTitle + '\'' +
                '}';
    }

    public int getId() {
        return mId;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public String getExcerpt() {
        return mExcerpt;
    }

    public int getFeaturePageSectionId() {
        return mFeaturePageSectionId;
    }

    public int getResourceId() {
        return mResourceId;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public boolean isPremium() {
        return mIsPremium;
    }

    public String getLastUpdatedDateTime() {
        return mLastUpdatedDateTime;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public String getName() {
        return mName;
    }

    public int getNumberOfPostsInChannel() {
        return mNumberOfPostsInChannel;
    }

    public float getDuration() {
        return mDuration;
    }

    public String getPathToContent() {
        return mPathToContent;
    }

    public boolean isAdCard() {
        return mIsAdCard;
    }

    public boolean isHidden() {
        return mIsHidden;
    }

    public int getRating() {
        return mRating;
    }

    public String getTitle() {
        return mTitle;
    }

    public Card getCardData() {
        return mCardData;
    }

    public void setCardData(Card card) {
        mCardData = card;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    public void setDisplayOrder(int displayOrder) {
        this.mDisplayOrder = displayOrder;
    }

    public void setDisplayType(int displayType) {
        this.mDisplayType = displayType;
    }

    public void setExcerpt(String excerpt) {
        this.mExcerpt = excerpt;
    }

    public void setFeaturePageSectionId(int featurePageSectionId) {
        this.mFeaturePageSectionId = featurePageSectionId;
    }

    public void setImagePath(String imageUrl) {
        this.mImagePath = imageUrl;
    }

    public void setIsPremium(boolean isPremium) {
        this.mIsPremium = isPremium;
    }

    public void setMediaType(String mediaType) {
        this.mMediaType = mediaType;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNumberOfPostsInChannel(int numberOfPostsInChannel) {
        this.mNumberOfPostsInChannel = numberOfPostsInChannel;
    }

    public void setPathToContent(String pathToContent) {
        this.mPathToContent = pathToContent;
    }

    /**
     * Whole seconds widened to float, so a card built here never gets a fractional duration.
     */
    public void setDuration(int durationInSeconds) {
        this.mDuration = durationInSeconds;
    }

    public void setRating(int rating) {
        this.mRating = rating;
    }

    public void setResourceId(int resourceId) {
        this.mResourceId = resourceId;
    }

    /**
     * Writes the same field getTitle returns and the Title JSON key fills.
     */
    public void setTitle1(String title1) {
        this.mTitle = title1;
    }

    public void setIsAdCard(boolean adCard) {
        mIsAdCard = adCard;
    }

    public void setIsHidden(boolean isHidden) {
        mIsHidden = isHidden;
    }

    @Override
    public NativeContentAd getAd() {
        return mAd;
    }

    @Override
    public void setAd(NativeContentAd adDrawable) {
        mAd = adDrawable;
    }

    @Override
    public NativeContentAdView getAdView() {
        return mNativeContentAdView;
    }

    @Override
    public void setAdView(NativeContentAdView nativeContentAdView) {
        mNativeContentAdView = nativeContentAdView;
    }
}
