package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BibleTranslation implements Serializable {

    private static final long serialVersionUID = 7041409145506029468L;

    @SerializedName("TranslationId")
    private int _id;

    @SerializedName("Name")
    private String _name;

    @SerializedName("Abbreviation")
    private String _abbreviation;

    @SerializedName("Category")
    private String _category;

    @SerializedName("Description")
    private String _description;

    @SerializedName("Copyright")
    private String _copyright;

    @SerializedName("Booklist")
    private List<BibleBook> _booklist;

    @SerializedName("Volumes")
    private List<BibleVolume> _bibleVolumeList;

    /**
     * HasAudio and NTAudioOnly are kept as two separate flags; nothing here combines or checks
     * them against each other.
     */
    @SerializedName("HasAudio")
    private boolean _hasAudio;

    @SerializedName("DisplayName")
    private String _displayName;

    @SerializedName("NTAudioOnly")
    private boolean _isNTAudioOnly;

    /**
     * Language code and display name have getters but no setters, so they only come from parsed
     * JSON.
     */
    @SerializedName("LanguageCode")
    private String _languageCode;

    public final int getId() {
        return _id;
    }

    public final void setId(final int id) {
        _id = id;
    }

    public final String getAbbreviation() {
        return _abbreviation;
    }

    public final void setAbbreviation(final String abbreviation) {
        _abbreviation = abbreviation;
    }

    public final String getCategory() {
        return _category;
    }

    public final void setCategory(final String category) {
        _category = category;
    }

    public final String getName() {
        return _name;
    }

    public final void setName(final String name) {
        _name = name;
    }

    public final boolean hasAudio() {
        return _hasAudio;
    }

    public final void setHasAudio(final boolean hasAudio) {
        _hasAudio = hasAudio;
    }

    public final String getDisplayName() {
        return _displayName;
    }

    public final boolean isNTAudioOnly() {
        return _isNTAudioOnly;
    }

    public final void setIsNTAudioOnly(final boolean isNTrue) {
        _isNTAudioOnly = isNTrue;
    }

    public final String getLanguageCode() {
        return _languageCode;
    }

    public final String getDescription() {
        return _description;
    }

    public final void setDescription(final String description) {
        _description = description;
    }

    public final String getCopyright() {
        return _copyright;
    }

    public final void setCopyright(final String copyright) {
        _copyright = copyright;
    }

    /**
     * Replaces a null list with an empty one and keeps it stored, so books added to the returned
     * list stay in the translation.
     */
    public final List<BibleBook> getBooklist() {
        if (_booklist == null) {
            _booklist = new ArrayList<>();
        }
        return _booklist;
    }

    public final void setBookList(final List<BibleBook> bookList) {
        _booklist = bookList;
    }

    /**
     * Works like getBooklist; there is no setter, so volumes come only from JSON or from adding to
     * the returned list.
     */
    public final List<BibleVolume> getVolumelist() {
        if (_bibleVolumeList == null) {
            _bibleVolumeList = new ArrayList<>();
        }
        return _bibleVolumeList;
    }

}
