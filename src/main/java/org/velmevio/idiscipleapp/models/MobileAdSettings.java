/*
 * Holds ad settings parsed by Gson: a footer ad unit code, a row position and a video preroll tag.
 * The strings stay null and the row position stays 0 when their keys are missing.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * Mobile Ad Settings
 */
public class MobileAdSettings {
    @SerializedName("FooterAdUnitCode")
    private String mFooterAdUnitCode;

    public String getFooterAdUnitCode() {
        return mFooterAdUnitCode;
    }

    public void setFooterAdUnitCode(final String value) {
        mFooterAdUnitCode = value;
    }

    @SerializedName("MobileAdRowPosition")
    private int _mobileAdRowPosition;

    /**
     * A plain int with no range check, so callers must handle 0 or values past their row count.
     */
    public int getMobileAdRowPosition() {
        return _mobileAdRowPosition;
    }

    public void setMobileAdRowPosition(final int value) {
        _mobileAdRowPosition = value;
    }

    @SerializedName("VideoPrerollTag")
    private String mVideoPreRollTag;

    public String getVideoPreRollTag() {
        return mVideoPreRollTag;
    }

    public void setVideoPreRollTag(final String value) {
        mVideoPreRollTag = value;
    }
}
