/*
 * Describes one linked content entry, such as a banner, as read by Gson, with each field filled
 * from the JSON key named in its @SerializedName and the two nested enums decoded from
 * numeric-string codes. It meets IDetailContent partly from its own fields: the content URL serves
 * as the details URL and the title as the description. Author, media type and subscription get
 * fixed answers. toString gives a line-per-field dump of the identifying and URL fields.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class UrlListItem implements IDetailContent {

    private static final long serialVersionUID = 6551825401772106981L;

    /**
     * Gson matches each constant by its serialized name, not its Java name, so a JSON value "3"
     * becomes DEVOTIONAL and PROMO is written back as "1"; a code with no constant, such as "9",
     * leaves the field null.
     */
    public enum BannerType {
        @SerializedName("0")
        UNDEFINED,
        @SerializedName("1")
        PROMO,
        @SerializedName("2")
        VERSE,
        @SerializedName("3")
        DEVOTIONAL
    }

    /**
     * Decoded the same way as BannerType, so "2" gives INTERNAL; reordering constants is harmless,
     * but editing a serialized name changes which server code lands here.
     */
    public enum ContentUrlType {
        @SerializedName("0")
        UNDEFINED,
        @SerializedName("1")
        EXTERNAL,
        @SerializedName("2")
        INTERNAL,
        @SerializedName("3")
        CONTENT
    }

    /**
     * Emits one "\nlabel: value" entry per field, so the text starts with a newline; null fields
     * print as "null" and the enums and flags are left out. Example: id 7 and title "Hope" start
     * the result as "\nid: 7\ntitle: Hope".
     */
    @Override
    public final String toString() {
        return new StringBuffer().append("\nid: " + _id)
                .append("\ntitle: " + _title)
                .append("\ncontentUrl: " + _contentUrl)
                .append("\nshareUlr: " + _shareUrl)
                .append("\nfeaturedImageUrl: " + _featuredImageUrl)
                .append("\nslug: " + _slug)
                .toString();
    }

    /**
     * When a key is absent the field keeps its Java default: 0 for Id, false for the two flags,
     * null for the strings and enums.
     */
    @SerializedName("Id")
    private int _id;
    @SerializedName("Title")
    private String _title;
    @SerializedName("ContentUrl")
    private String _contentUrl;
    @SerializedName("ShareUrl")
    private String _shareUrl;
    @SerializedName("FeaturedImageUrl")
    private String _featuredImageUrl;
    @SerializedName("Slug")
    private String _slug;
    @SerializedName("BannerType")
    private BannerType _bannerType;
    @SerializedName("ContentUrlType")
    private ContentUrlType _contentUrlType;
    @SerializedName("HasBody")
    private boolean _hasBody;
    @SerializedName("IsPromo")
    private boolean _isPromo;

    public final String getFeaturedImageUrl() {
        return _featuredImageUrl;
    }

    public final void setFeaturedImageUrl(final String featuredImageUrl) {
        _featuredImageUrl = featuredImageUrl;
    }

    public final BannerType getBannerType() {
        return _bannerType;
    }

    public final void setBannerType(final BannerType bannerType) {
        _bannerType = bannerType;
    }

    public final ContentUrlType getContentUrlType() {
        return _contentUrlType;
    }

    public final void setContentUrlType(final ContentUrlType contentUrlType) {
        _contentUrlType = contentUrlType;
    }

    public final boolean isHasBody() {
        return _hasBody;
    }

    public final void setHasBody(final boolean hasBody) {
        _hasBody = hasBody;
    }

    public final boolean getIsPromo() {
        return _isPromo;
    }

    public final void setIsPromo(final boolean isPromo) {
        _isPromo = isPromo;
    }

    @Override
    public final int getId() {
        return _id;
    }

    @Override
    public final void setId(final int id) {
        _id = id;
    }

    @Override
    public final String getTitle() {
        return _title;
    }

    public final void setTitle(final String title) {
        _title = title;
    }

    /**
     * Callers going through IDetailContent get the ContentUrl value here; setDetailsUrl writes
     * that same field.
     */
    @Override
    public final String getDetailsUrl() {
        return _contentUrl;
    }

    public final void setDetailsUrl(final String contentUrl) {
        _contentUrl = contentUrl;
    }

    @Override
    public final String getDescription() {
        return getTitle();
    }

    @Override
    public final String getShareUrl() {
        return _shareUrl;
    }

    @Override
    public final void setShareUrl(final String shareUrl) {
        _shareUrl = shareUrl;
    }

    public final String getSlug() {
        return _slug;
    }

    public final void setSlug(final String slug) {
        _slug = slug;
    }

    /**
     * These three have no backing field, so they answer the same for every instance whatever the
     * JSON held: an empty author, a null media type and no subscription requirement.
     */
    @Override
    public final String getAuthor() {
        return "";
    }


    @Override
    public final String getMediaType() {
        return null;
    }

    @Override
    public final boolean isSubscriptionRequired() {
        return false;
    }

}
