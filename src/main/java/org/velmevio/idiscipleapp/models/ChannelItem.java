/*
 * Holds one channel as Gson reads it from JSON, each field bound to a PascalCase key through
 * @SerializedName, and exposes it through the IDetailContent interface as well as plain getters
 * and setters. Most accessors just return or store a field, while getAuthor and
 * isSubscriptionRequired derive their answers from the contributor and the post display mode.
 * Boxed Integer and Float fields stay null when the key is absent, whereas the int and boolean
 * fields fall back to 0 and false, so only the boxed ones can show that a value is missing.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class ChannelItem implements IDetailContent {

    // Private Variables
    private static final long serialVersionUID = -1437321716844934203L;
    /**
     * Gson writes this field and the others directly by reflection, so values arriving from JSON
     * never pass through the setters below.
     */
    @SerializedName("Id")
    private int _id;
    @SerializedName("Title")
    private String _title;
    @SerializedName("Description")
    private String _description;
    @SerializedName("Premium")
    private boolean _premium;
    @SerializedName("Subscribed")
    private boolean _subscribed;
    @SerializedName("PictureUrl")
    private String _pictureUrl;
    @SerializedName("GrowthPlanImageUrl")
    private String _growthPlanImageUrl;
    @SerializedName("DetailsUrl")
    private String _detailsUrl;
    @SerializedName("ShareUrl")
    private String _shareUrl;
    /**
     * Boxed, so a missing value is null rather than 0; isSubscriptionRequired checks for that null
     * before comparing.
     */
    @SerializedName("PostDisplayMode")
    private Integer _postDisplayMode;
    @SerializedName("Contributor")
    private Contributor _contributor;
    @SerializedName("PriceUnits")
    private String _priceUnits;
    /**
     * May be null when the JSON carries no price; getPrice returns it unchanged, so unboxing it to
     * a float needs a null check first.
     */
    @SerializedName("Price")
    private Float _price;
    /**
     * This count and NumberCompleted are both boxed and can be null, so any arithmetic on them
     * must check each for null before unboxing.
     */
    @SerializedName("TotalChannelPosts")
    private Integer _totalChannelPosts;
    @SerializedName("NumberCompleted")
    private Integer _numberCompleted;
    @SerializedName("Slug")
    private String _slug;

    @Override
    public final int getId() {
        return _id;
    }

    @Override
    public final void setId(int value) {
        _id = value;
    }

    @Override
    public final String getTitle() {
        return _title;
    }

    public final void setTitle(String value) {
        _title = value;
    }

    public final void setDescription(String description) {
        _description = description;
    }

    public final Contributor getContributor() {
        return _contributor;
    }

    public final void setContributor(Contributor value) {
        _contributor = value;
    }

    // Name of the contributor, or an empty string if there is none
    @Override
    public final String getAuthor() {
        // Only the contributor reference is null-checked; whatever getName returns is passed
        // through as it is.
        if (_contributor != null) {
            return _contributor.getName();
        }
        return "";
    }

    public final boolean isPremium() {
        return _premium;
    }

    public final void setPremium(boolean value) {
        _premium = value;
    }

    public final boolean isSubscribed() {
        return _subscribed;
    }

    public final void setSubscribed(boolean value) {
        _subscribed = value;
    }

    public final String getPictureUrl() {
        return _pictureUrl;
    }

    public final void setPictureUrl(String value) {
        _pictureUrl = value;
    }

    public final String getGrowthPlanImageUrl() {
        return _growthPlanImageUrl;
    }

    public final void setGrowthPlanImageUrl(String value) {
        _growthPlanImageUrl = value;
    }

    @Override
    public final String getDetailsUrl() {
        return _detailsUrl;
    }

    public final void setDetailsUrl(String value) {
        _detailsUrl = value;
    }

    @Override
    public final String getDescription() {
        return _description;
    }

    @Override
    public final String getShareUrl() {
        return _shareUrl;
    }

    /**
     * Unlike the other fields, the slug has no setter, so within this class only deserialization
     * fills it.
     */
    public String getSlug() {
        return _slug;
    }

    @Override
    public final void setShareUrl(String value) {
        _shareUrl = value;
    }

    public final String getPriceUnits() {
        return _priceUnits;
    }

    public final void setPriceUnits(String value) {
        _priceUnits = value;
    }

    public final Float getPrice() {
        return _price;
    }

    public final void setPrice(Float value) {
        _price = value;
    }

    // A post display mode of 2 requires a subscription
    @Override
    public final boolean isSubscriptionRequired() {
        // The null test must come first, since calling intValue on a null _postDisplayMode would
        // throw; a null mode gives false, 2 gives true and any other value, such as 1, gives
        // false.
        return _postDisplayMode != null && _postDisplayMode.intValue() == 2;
    }

    public final void setPostDisplayMode(Integer value) {
        _postDisplayMode = value;
    }

    public final Integer getPostDisplayMode() {
        return _postDisplayMode;
    }

    public final Integer getNumberCompleted() {
        return _numberCompleted;
    }

    public final void setNumberCompleted(Integer value) {
        _numberCompleted = value;
    }

    public final Integer getTotalChannelPosts() {
        return _totalChannelPosts;
    }

    public final void setTotalChannelPosts(Integer value) {
        _totalChannelPosts = value;
    }

    @Override
    public final String getMediaType() {
        // Always null for a channel, so code working through IDetailContent has to handle a null
        // media type.
        return null;
    }

}
