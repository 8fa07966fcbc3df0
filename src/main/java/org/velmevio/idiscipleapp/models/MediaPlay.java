/*
 * Holds several stream URLs for one media item: progressive download, Smooth Streaming and HLS,
 * read by Gson from their own keys. Each is independent and null when its key is absent, so
 * callers must pick a format that is present.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * Media Play
 */
public class MediaPlay {
    /**
     * Progressive Url
     */
    @SerializedName("ProgressiveUrl")
    private String _progressiveUrl;

    /**
     * Get Progressive Url
     *
     * @return String
     */
    public final String getProgressiveUrl() {
        return _progressiveUrl;
    }

    public final void setProgressiveUrl(final String value) {
        _progressiveUrl = value;
    }

    @SerializedName("SmoothUrl")
    private String _smoothUrl;

    public final String getSmoothUrl() {
        return _smoothUrl;
    }
    public final void setSmoothUrl(final String value) {
        _smoothUrl = value;
    }

    @SerializedName("HlsUrl")
    private String _hlsUrl;

    public final String getHlsUrl() {
        return _hlsUrl;
    }

    public final void setHlsUrl(final String value) {
        _hlsUrl = value;
    }
}
