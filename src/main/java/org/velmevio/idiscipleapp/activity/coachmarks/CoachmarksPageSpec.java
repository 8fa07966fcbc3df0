package org.velmevio.idiscipleapp.activity.coachmarks;

import java.io.Serializable;

/**
 * A container for the descriptor of the coach marks item.
 */
public class CoachmarksPageSpec implements Serializable {

    /**
     * Title, description and layout are resource ids, passed to setText and inflate.
     */
    private int mTitle;
    private int mDescription;
    private int mLayout;

    /**
     * Zero-based pager index, compared with the reporter's current position to decide when this
     * page animates.
     */
    private int mPosition;

    // The fragment class to be built by the CoachmarksPagerAdapter for this page;
    // when null a plain CoachmarksFragment is used.
    private Class clazz;

    public int getTitle() {
        return mTitle;
    }

    public int getDescription() {
        return mDescription;
    }

    /**
     * Package-private; only the pager adapter reads it.
     */
    final Class getClazz() {
        return clazz;
    }

    public int getLayout() {
        return mLayout;
    }

    public void setLayout(final int layout) {
        this.mLayout = layout;
    }

    public int getPosition() {
        return mPosition;
    }

    public final void setClazz(final Class clazz) {
        this.clazz = clazz;
    }

    public void setTitle(final int title) {
        this.mTitle = title;
    }

    public void setDescription(final int description) {
        this.mDescription = description;
    }

    public void setPosition(final int position) {
        this.mPosition = position;
    }
}
