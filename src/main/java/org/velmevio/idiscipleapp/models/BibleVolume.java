/*
 * One volume of a translation, read from JSON as six strings: language, collection, version, media
 * type, drama type and a code. All of them are read-only after parsing.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BibleVolume implements Serializable {

    @SerializedName("LanguageCode")
    private String mLanguageCode;

    @SerializedName("CollectionCode")
    private String mCollectionCode;

    @SerializedName("VersionCode")
    private String mVersionCode;

    @SerializedName("MediaType")
    private String mMediaType;

    @SerializedName("DramaType")
    private String mDramaType;

    /**
     * The JSON key is spelled DamCode while the getter is getDAMCode.
     */
    @SerializedName("DamCode")
    private String mDAMCode;

    public final String getLanguageCode() {
        return mLanguageCode;
    }

    public final String getCollectionCode() {
        return mCollectionCode;
    }

    public final String getVersionCode() {
        return mVersionCode;
    }

    public final String getMediaType() {
        return mMediaType;
    }

    public final String getDramaType() {
        return mDramaType;
    }

    public final String getDAMCode() {
        return mDAMCode;
    }

}
