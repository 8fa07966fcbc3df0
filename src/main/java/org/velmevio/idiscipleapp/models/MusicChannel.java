/*
 * Holds one music channel as Gson reads it from JSON, each field filled from the key in its
 * @SerializedName, and is Serializable so a whole channel can be handed on in one piece. Most
 * methods read or write a single field. getIcon instead chooses a bundled drawable by matching the
 * title. getTrackArtist and getTrackTitle forward to the display-track getters, so both pairs of
 * names return the same values.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.velmevio.idiscipleapp.R;

/**
 * Represents a music channel
 */
public class MusicChannel extends ModelBase implements Serializable {

    /**
     * Java serialization compares this value when a stored or passed MusicChannel is read back,
     * and rejects a stream written under a different value.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("Description")
    private String _description;

    @SerializedName("Duration")
    private int _duration;

    @SerializedName("DurationSeconds")
    private int _durationSeconds;

    /**
     * This key, like stream and artwork, is lowercase unlike the others; Gson matches keys by
     * exact case, so their spelling must be kept.
     */
    @SerializedName("title")
    private String _title;

    @SerializedName("stream")
    private String _stream;

    /**
     * The Key value from JSON becomes the channel id returned by getId.
     */
    @SerializedName("Key")
    private int _id;

    @SerializedName("ChannelType")
    private String _channelType;

    /**
     * Stays false when the key is absent, and getEnabled returns it boxed, so that getter never
     * yields null.
     */
    @SerializedName("OnAirDisplay")
    private boolean _onAirDisplay;

    @SerializedName("OrderDisplay")
    private int _orderDisplay;

    @SerializedName("artwork")
    private String _artwork;

    @SerializedName("DisplayTrackArtist")
    private String _displayTrackArtist;

    @SerializedName("DisplayTrackTitle")
    private String _displayTrackTitle;

    @SerializedName("SecondsLeft")
    private int _secondsLeft;

    @SerializedName("ChannelLogoUrl")
    private String _channelLogoUrl;

    public final String getChannelLogoUrl() {
        return _channelLogoUrl;
    }

    public final void setChannelLogoUrl(String value) {
        _channelLogoUrl = value;
    }

    @SerializedName("ChannelLogoUrl2")
    private String _channelLogoUrl2;

    public final String getChannelLogoUrl2() {
        return _channelLogoUrl2;
    }

    public final void setChannelLogoUrl2(String value) {
        _channelLogoUrl2 = value;
    }

    public final int getId() {
        return _id;
    }

    public final String getTitle() {
        return _title;
    }

    public final String getDescription() {
        return _description;
    }

    public final Boolean getEnabled() {
        return _onAirDisplay;
    }

    /**
     * returns a local resource ID corresponding with the specified Channel
     */
    public final int getIcon() {

        // Compares the title without regard to case, so Pop and POP both give music_genre_pop. The
        // titles are all distinct, so the order of the tests does not change the result. Rock and
        // Christian Rock share one drawable, and Live Feed, Victory Radio and any unmatched title
        // all fall back to music_genres_victory. A null title throws NullPointerException, since
        // equalsIgnoreCase is called on it.
        if (_title.equalsIgnoreCase("Live Feed"))
            return R.drawable.music_genres_victory;
        else if (_title.equalsIgnoreCase("Today's Worship"))
            return R.drawable.music_genre_todays_worship;
        else if (_title.equalsIgnoreCase("Pop"))
            return R.drawable.music_genre_pop;
        else if (_title.equalsIgnoreCase("Hip-Hop"))
            return R.drawable.music_genre_hip_hop;
        else if (_title.equalsIgnoreCase("Electronic Dance Music"))
            return R.drawable.music_genre_electronic;
        else if (_title.equalsIgnoreCase("Southern Gospel"))
            return R.drawable.music_genre_southern_gospel;
        else if (_title.equalsIgnoreCase("Christian Rock")
                )
            return R.drawable.music_genre_rock;
        else if (_title.equalsIgnoreCase("ClassicTrax Oldies"))
            return R.drawable.music_genre_classic;
        else if (_title.equalsIgnoreCase("Christmas"))
            return R.drawable.music_genre_christmas;
        else if (_title.equalsIgnoreCase("Spanish Worship"))
            return R.drawable.music_genre_spanish;
        else if (_title.equalsIgnoreCase("Millennium"))
            return R.drawable.music_genre_millennium;
        else if (_title.equalsIgnoreCase("Rock"))
            return R.drawable.music_genre_rock;
        else if (_title.equalsIgnoreCase("Victory Radio"))
            return R.drawable.music_genres_victory;
        else if (_title.equalsIgnoreCase("Gospel"))
            return R.drawable.music_genre_gospel;
        else
            return R.drawable.music_genres_victory;
    }

    public final int getOrderDisplay() {
        return _orderDisplay;
    }

    public final String getArtwork() {
        return _artwork;
    }

    /**
     * Reads the same field as getDisplayTrackArtist through that getter, as getTrackTitle does for
     * the title.
     */
    public final String getTrackArtist() {
        return getDisplayTrackArtist();
    }

    public final String getTrackTitle() {
        return getDisplayTrackTitle();
    }

    public final String getStream() {
        return _stream;
    }

    /**
     * Unlike the setters around it, this one is not final, so a subclass can override it.
     */
    public void setStream(String value) {
        _stream = value;
    }

    public final String getChannelType() {
        return _channelType;
    }

    public final void setChannelType(String value) {
        _channelType = value;
    }

    public final void setId(int value) {
        _id = value;
    }

    public final void setArtwork(String value) {
        _artwork = value;
    }

    public final String getDisplayTrackArtist() {
        return _displayTrackArtist;
    }

    public final void setDisplayTrackArtist(String value) {
        _displayTrackArtist = value;
    }

    public final String getDisplayTrackTitle() {
        return _displayTrackTitle;
    }

    public final void setDisplayTrackTitle(String value) {
        _displayTrackTitle = value;
    }

    public final int getSecondsLeft() {
        return _secondsLeft;
    }

    public final void setSecondsLeft(int value) {
        _secondsLeft = value;
    }
}
