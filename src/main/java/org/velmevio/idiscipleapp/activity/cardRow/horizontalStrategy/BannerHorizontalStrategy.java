/*
 * Sizes banner cards wider than the default by showing fewer of them per screen width; all other
 * formatting comes from the base strategy.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy;

class BannerHorizontalStrategy extends BaseHorizontalStrategy {

    @Override
    protected final float getCardCountLandscape() {
        return 3.3f;
    }

    @Override
    protected final float getCardCountPortrait() {
        // For example, 1080 px / 1.13 = 955 px per card, which leaves about 0.13 of a card's width
        // for the next one.
        return 1.13f;
    }

    @Override
    protected final float getCardCountTabletLandscape() {
        return 2.2f;
    }

    @Override
    protected final float getCardCountTabletPortrait() {
        return 1.13f;
    }
}
