/*
 * Horizontal adapter for banner rows. It swaps in the banner cell layout, tags its click events
 * with the post source "Banner", and reports that the row has a dot indicator and peeking
 * neighbours. Binding and ad handling stay with HorizontalAdapter.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.IClickHandler;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;

/**
 * Specialized horizontal adapter (with peaks).
 */
class BannerHorizontalAdapter extends HorizontalAdapter {

    BannerHorizontalAdapter(final IClickHandler clickHandler,
        final IAdListenerSource adListenerSource, final boolean isAdsDiplayed) {
        super(clickHandler, adListenerSource, isAdsDiplayed);
    }

    // ----------------------------------------
    // Override default methods
    // ----------------------------------------

    @Override
    protected int getLayout() {
        return R.layout.item_card_row_horizontal_banner;
    }

    // Indicates which data source from which click events will be sent.
    // ----------------------------------------
    @Override
    protected String getPostSource() {
        return "Banner";
    }

    @Override
    public boolean hasDotIndicator() {
        return true;
    }

    @Override
    public final boolean isPeaked() {
        // Final, so no further subclass can turn peeking off.
        return true;
    }
}
