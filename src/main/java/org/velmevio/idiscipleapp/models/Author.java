/*
 * Author profile parsed from JSON: name, title, slug, description, image URLs, and creation and
 * deletion times. Only the description and name can be changed after parsing. mIsHeader has no
 * SerializedName key and is a flag set from code through setIsHeader.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Author implements Serializable {

    /**
     * Times are kept as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("CreatedOn")
    private String mCreatedOn;

    @SerializedName("DeletedOn")
    private String mDeletedOn;

    @SerializedName("Description")
    private String mDescription;

    @SerializedName("FeaturedImage")
    private String mFeaturedImageUrl;

    @SerializedName("HeaderImage")
    private String mHeaderImageUrl;

    @SerializedName("Name")
    private String mName;

    @SerializedName("Slug")
    private String mSlug;

    @SerializedName("Title")
    private String mTitle;

    /**
     * With a default Gson setup, fields without an annotation are still serialized under their
     * field name, so this flag would appear as "mIsHeader".
     */
    private boolean mIsHeader;

    public final boolean isHeader() {
        return mIsHeader;
    }

    public final void setIsHeader(final boolean header) {
        mIsHeader = header;
    }

    public final String getCreatedOn() {
        return mCreatedOn;
    }

    public final String getDeletedOn() {
        return mDeletedOn;
    }

    public final String getDescription() {
        return mDescription;
    }

    public final void setDescription(final String description) {
        mDescription = description;
    }

    public final String getFeaturedImageUrl() {
        return mFeaturedImageUrl;
    }

    public final String getHeaderImageUrl() {
        return mHeaderImageUrl;
    }

    public final String getName() {
        return mName;
    }

    public final void setName(final String name) {
        mName = name;
    }

    public final String getSlug() {
        return mSlug;
    }

    public final String getTitle() {
        return mTitle;
    }


}
