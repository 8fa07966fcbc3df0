/*
 * Binds horizontal card rows like its parent adapter but inflates the provider-detail cell layout;
 * the constructor passes the click handler, ad listener source and ads flag straight through.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.IClickHandler;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;

class ProviderDetailAdapter extends HorizontalAdapter {

    ProviderDetailAdapter(final IClickHandler clickHandler,
                          final IAdListenerSource adListenerSource, final boolean isAdsDisplayed) {
        super(clickHandler, adListenerSource, isAdsDisplayed);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_card_row_horizontal_provider_detail;
    }
}
