/*
 * Contract for a content item shown on a detail screen, giving title, author, description, media
 * type and URLs. Only the share URL and id can be changed through it. Extending Serializable lets
 * implementations be serialized as a whole.
 */
package org.velmevio.idiscipleapp.models;

import java.io.Serializable;

/**
 * I Detail Content
 */
public interface IDetailContent extends Serializable {
    String getTitle();
    String getAuthor();
    String getShareUrl();
    void setShareUrl(final String value);
    int getId();
    void setId(final int value);
    String getDescription();
    boolean isSubscriptionRequired();
    String getMediaType();
    String getDetailsUrl();

    // Display Modes
    int DISPLAY_MODE_NEED_SUBSCRIPTION = 2;
}
