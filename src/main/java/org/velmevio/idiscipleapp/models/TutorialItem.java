/*
 * Describes one tutorial entry with a title, description, video url, length text and an int icon.
 * It is built through its only constructor and mapped to keyed JSON names. Each field can be
 * replaced afterwards through its setter.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TutorialItem implements Serializable {
    // Local Variables
    @SerializedName("Title")
    private String _title;
    @SerializedName("Description")
    private String _description;
    @SerializedName("VideoUrl")
    private String _videoUrl;
    /**
     * Length is kept as text rather than a number, so no unit or format is enforced here.
     */
    @SerializedName("Length")
    private String _length;
    @SerializedName("Icon")
    private int _icon;

    /**
     * Stores each argument as given, with no null checks. There is no no-argument constructor, so
     * an empty instance cannot be created directly.
     */
    public TutorialItem(String title, String description, String videoUrl, String length, int icon) {
        _title = title;
        _description = description;
        _videoUrl = videoUrl;
        _length = length;
        _icon = icon;
    }

    public final String getTitle() {
        return _title;
    }

    public final void setTitle(String value) {
        _title = value;
    }

    public final String getDescription() {
        return _description;
    }

    public final void setDescription(String value) {
        _description = value;
    }

    public final String getVideoUrl() {
        return _videoUrl;
    }

    public final void setVideoUrl(String value) {
        _videoUrl = value;
    }

    public final String getLength() {
        return _length;
    }

    public final void setLength(String value) {
        _length = value;
    }

    public final int getIcon() {
        return _icon;
    }

    public final void setIcon(int value) {
        _icon = value;
    }

    // Serialization
    private static final long serialVersionUID = -5789976879200915932L;
}
