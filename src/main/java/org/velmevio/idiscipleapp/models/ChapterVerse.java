/*
 * Holds one verse of text with its chapter, book, verse and translation ids, filled by Gson from
 * the keys named in @SerializedName and otherwise read and written through plain accessors. The
 * int ids default to 0 when a key is absent, so a 0 cannot be told apart from a missing value.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

public class ChapterVerse {

    // Private Variables
    @SerializedName("ChapterVerseId")
    private int _chapterVerseId;
    @SerializedName("ChapterId")
    private int _chapterId;
    @SerializedName("BookId")
    private int _bookId;
    @SerializedName("VerseId")
    private int _verseId;
    @SerializedName("AheadTitle")
    private String _aheadTitle;
    @SerializedName("Translation")
    private String _translation;
    @SerializedName("Text")
    private String _text;
    @SerializedName("TranslationId")
    private int _translationId;
    private String _volumeCode;
    private String _bookCode;

    public final int getChapterVerseId() {
        return _chapterVerseId;
    }

    public final void setChapterVerseId(int value) {
        _chapterVerseId = value;
    }

    public final int getChapterId() {
        return _chapterId;
    }

    public final void setChapterId(int value) {
        _chapterId = value;
    }

    public final int getBookId() {
        return _bookId;
    }

    public final void setBookId(int value) {
        _bookId = value;
    }

    public final int getVerseId() {
        return _verseId;
    }

    public final void setVerseId(int value) {
        _verseId = value;
    }

    public final String getAheadTitle() {
        return _aheadTitle;
    }

    public final void setAheadTitle(String value) {
        _aheadTitle = value;
    }

    public final String getTranslation() {
        return _translation;
    }

    public final void setTranslation(String value) {
        _translation = value;
    }

    public final String getText() {
        return _text;
    }

    public final void setText(String value) {
        _text = value;
    }

    public final int getTranslationId() {
        return _translationId;
    }

    public final void setTranslationId(int value) {
        _translationId = value;
    }

    public final String getVolumeCode() {
        return _volumeCode;
    }

    public final void setVolumeCode(String value) {
        _volumeCode = value;
    }

    public final String getBookCode() {
        return _bookCode;
    }

    public final void setBookCode(String value) {
        _bookCode = value;
    }
}
