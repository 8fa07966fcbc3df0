/*
 * Holds one user's marks on a single chapter verse, with bookmark, favorite and highlight flags
 * that Gson reads from PascalCase keys. A local active flag has no key annotation and starts true
 * in the constructor. Since Gson calls a no-argument constructor when one exists, parsed markers
 * also start active, while the other flags default to false unless present in the JSON.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * Marker
 */
public class Marker {
    /**
     * Active flag (not serialized from the server)
     */
    private boolean _isActive;

    public final boolean isActive() {
        return _isActive;
    }

    public final void setActive(final boolean value) {
        _isActive = value;
    }

    /**
     * Without this default, every new or parsed marker would start inactive, because a boolean
     * field is false by default.
     */
    public Marker() {
        // Defaults
        _isActive = true;
    }

    /**
     * ChapterVerse Id
     */
    @SerializedName("ChapterVerseId")
    private int _chapterVerseId;

    /**
     * The ids are ints, so a missing key yields 0 rather than null.
     */
    public final int getChapterVerseId() {
        return _chapterVerseId;
    }

    public final void setChapterVerseId(final int value) {
        _chapterVerseId = value;
    }

    /**
     * User Id
     */
    @SerializedName("UserId")
    private int _userId;

    public final int getUserId() {
        return _userId;
    }

    public final void setUserId(final int value) {
        _userId = value;
    }

    /**
     * Bookmark
     */
    @SerializedName("Bookmark")
    private boolean _isBookmark;

    public final boolean isBookmark() {
        return _isBookmark;
    }
    public final void setBookmark(final boolean value) {
        _isBookmark = value;
    }

    /**
     * Favorite
     */
    @SerializedName("Favorite")
    private boolean _isFavorite;

    public final boolean isFavorite() {
        return _isFavorite;
    }
    public final void setFavorite(final boolean value) {
        _isFavorite = value;
    }

    /**
     * Highlight
     */
    @SerializedName("Highlight")
    private boolean _isHighlight;

    public final boolean isHighlight() {
        return _isHighlight;
    }
    public final void setHighlight(final boolean value) {
        _isHighlight = value;
    }
}
