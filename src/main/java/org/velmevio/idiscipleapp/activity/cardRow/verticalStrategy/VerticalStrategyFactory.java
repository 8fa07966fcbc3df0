/*
 * Non-instantiable factory that maps a section's display type to a vertical strategy. A new
 * instance is returned on each call.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalStrategy;

import org.velmevio.idiscipleapp.models.card.Section;

public final class VerticalStrategyFactory {
    private VerticalStrategyFactory() {
    }

    public static IVerticalStrategy create(final Section section) {
        IVerticalStrategy result;

        // A null section throws NullPointerException here. Any display type other than 4, 6 or 9
        // gets the base strategy.
        switch (section.getDisplayType()) {
            case 4:
                result = new BannerVerticalStrategy();
                break;
            case 6:
                result = new ProviderDetailVerticalStrategy();
                break;
            case 9:
                result = new MixedVerticalStrategy();
                break;
            default:
                result = new BaseVerticalStrategy();
                break;
        }

        return result;
    }
}
