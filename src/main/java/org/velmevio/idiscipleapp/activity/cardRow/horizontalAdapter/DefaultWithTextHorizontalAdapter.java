/*
 * Horizontal adapter that differs from HorizontalAdapter only by inflating the default-with-text
 * cell layout; the click post source, dot indicator, peeking and snapping all keep the base
 * behaviour. HorizontalAdapterFactory returns it for display types 5, 8 and 9.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.IClickHandler;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;

/**
 * Specialized horizontal adapter.
 */
class DefaultWithTextHorizontalAdapter extends HorizontalAdapter {

    DefaultWithTextHorizontalAdapter(final IClickHandler clickHandler,
        final IAdListenerSource adListenerSource, final boolean isAdsDiplayed) {
        super(clickHandler, adListenerSource, isAdsDiplayed);
    }

    // ----------------------------------------
    // Override default methods
    // ----------------------------------------

    @Override
    protected int getLayout() {
        return R.layout.item_card_row_horizontal_default_with_text;
    }
}
