/*
 * Holds one piece of e-book content from JSON, with the body as a list of chunks and as a single
 * string. It also carries the e-book id, chapter number, an XHTML map, a MIME type and flags for
 * chapter, image and decrypted state. Gson sets each field from the key in its @SerializedName.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EBookContent {

    // Private Variables
    @SerializedName("Chunks")
    private List<String> _content = new ArrayList<String>();
    /**
     * A second, single-string form of the content with its own getter and setter; nothing here
     * keeps it in step with the chunk list.
     */
    @SerializedName("Content")
    private String _contentAsString;

    @SerializedName("EBookId")
    private int _eBookId;
    @SerializedName("XhtmlMap")
    private String _xhtmlMap;
    @SerializedName("ChapterNumber")
    private int _chapterNumber;
    @SerializedName("IsChapter")
    private boolean _isChapter;
    @SerializedName("IsImage")
    private boolean _isImage;
    @SerializedName("MimeType")
    private String _mimeType;
    @SerializedName("IsDecrypted")
    private boolean _isDecrypted;

    public final int geteBookId() {
        return _eBookId;
    }

    public final void seteBookId(int value) {
        _eBookId = value;
    }

    public final String getXhtmlMap() {
        return _xhtmlMap;
    }

    public final void setXhtmlMap(String value) {
        _xhtmlMap = value;
    }

    public final boolean isChapter() {
        return _isChapter;
    }

    public final void setChapter(boolean value) {
        _isChapter = value;
    }

    public final int getChapterNumber() {
        return _chapterNumber;
    }

    public final void setChapterNumber(int value) {
        _chapterNumber = value;
    }

    public final List<String> getContent() {
        return _content;
    }

    public final boolean isImage() {
        return _isImage;
    }

    public final void setImage(boolean value) {
        _isImage = value;
    }

    public final String getMimeType() {
        return _mimeType;
    }

    public final void setMimeType(String value) {
        _mimeType = value;
    }

    public final boolean isDecrypted() {
        return _isDecrypted;
    }

    public final void setDecrypted(boolean value) {
        _isDecrypted = value;
    }

    public final String getContentAsString() {
        return _contentAsString;
    }

    public final void setContentAsString(String value) {
        _contentAsString = value;
    }

}
