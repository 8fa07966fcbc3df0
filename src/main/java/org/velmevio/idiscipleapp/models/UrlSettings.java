/*
 * Holds the server's link settings as read by Gson, each field filled from the JSON key in its
 * @SerializedName and exposed through plain getters and setters.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Url service list - pointers to content offered by the velmeVio server
 */
public class UrlSettings {

    /**
     * Strings stay null when their key is missing from the JSON; none of the getters substitutes a
     * default.
     */
    @SerializedName("Site")
    private String _site;

    @SerializedName("DefaultEcommerceLink")
    private String _defaultEcommerceLink;

    @SerializedName("Eula")
    private String _eula;

    /**
     * Null when the Channels key is absent, and getChannels returns the stored reference with no
     * empty-list fallback; setChannels keeps the caller's list itself, so later changes to that
     * list show here.
     */
    @SerializedName("Channels")
    private List<ChannelItem> _channels;

    @SerializedName("PrivacyPolicy")
    private String _privacyPolicy;

    @SerializedName("VideoTutorial")
    private String _videoTutorial;

    public final String getSite() {
        return _site;
    }

    public final void setSite(final String site) {
        _site = site;
    }

    public String getDefaultEcommerceLink() {
        return _defaultEcommerceLink;
    }

    public void setDefaultEcommerceLink(final String defaultEcommerceLink) {
        _defaultEcommerceLink = defaultEcommerceLink;
    }

    public final String getEula() {
        return _eula;
    }

    public final void setEula(final String eula) {
        _eula = eula;
    }

    public final List<ChannelItem> getChannels() {
        return _channels;
    }

    public final void setChannels(final List<ChannelItem> channels) {
        _channels = channels;
    }

    public final String getPrivacyPolicy() {
        return _privacyPolicy;
    }

    public final void setPrivacyPolicy(final String privacyPolicy) {
        _privacyPolicy = privacyPolicy;
    }

    public final String getVideoTutorial() {
        return _videoTutorial;
    }

    public final void setVideoTutorial(final String videoTutorial) {
        _videoTutorial = videoTutorial;
    }
}
