/*
 * Binds and handles clicks exactly as VerticalCardListAdapter, but inflates each item from the
 * post card layout instead of the default card layout.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.card.Section;

public final class VerticalPostCardListAdapter extends VerticalCardListAdapter {

    public VerticalPostCardListAdapter(final Section section, final IClickHandler clickHandler) {
        super(section, clickHandler);
    }

    @Override
    protected int getLayout() {
        return R.layout.item_card_post;
    }
}
