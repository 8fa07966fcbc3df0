/*
 * Horizontal adapter for standard rows that only supplies the default cell layout. Everything else
 * comes from HorizontalAdapter, including a null post source, no dot indicator and no peeking.
 * HorizontalAdapterFactory returns it for display type 7 and for every type it does not list.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.IClickHandler;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;

/**
 * Specialized horizontal adapter.
 */
class DefaultHorizontalAdapter extends HorizontalAdapter {

    DefaultHorizontalAdapter(final IClickHandler clickHandler,
        final IAdListenerSource adListenerSource, final boolean isAdsDiplayed) {
        super(clickHandler, adListenerSource, isAdsDiplayed);
    }

    // ----------------------------------------
    // Override default methods
    // ----------------------------------------

    @Override
    protected int getLayout() {
        return R.layout.item_card_row_horizontal_default;
    }
}
