/*
 * Maps a section's display type to a new strategy instance on every call; nothing is cached. A
 * null section yields null. Types 5 and 8 get the same strategy, and 7 gets the same as any
 * unlisted value. AdHorizontalStrategy is never produced here.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy;

import android.util.Log;

import org.velmevio.idiscipleapp.models.card.Section;

public final class HorizontalStrategyFactory {

    private static final String TAG = HorizontalStrategyFactory.class.getSimpleName();

    private HorizontalStrategyFactory() {
    }

    public static IHorizontalStrategy create(final Section section) {

        if (section == null) {
            return null;
        }

        // Pick a strategy by the section's display type.
        switch (section.getDisplayType()) {

            // Each case returns a fresh object, so callers own the strategy and any state it
            // holds.
            case 4:
                Log.d(TAG, "Creating a BannerHorizontalStrategy.");
                return new BannerHorizontalStrategy();
            case 5:
                Log.d(TAG, "Creating a DefaultWithTextHorizontalStrategy.");
                return new DefaultWithTextHorizontalStrategy();
            case 6:
                Log.d(TAG, "Creating a ProviderDetailHorizontalStrategy.");
                return new ProviderDetailHorizontalStrategy();
            case 7:
                Log.d(TAG, "Creating a BaseHorizontalStrategy.");
                return new BaseHorizontalStrategy();
            // Same strategy as type 5.
            case 8:
                Log.d(TAG, "Creating a DefaultWithTextHorizontalStrategy.");
                return new DefaultWithTextHorizontalStrategy();
            case 9:
                Log.d(TAG, "Creating a MixedHorizontalStrategy.");
                return new MixedHorizontalStrategy();
            // Any unlisted display type falls back to base formatting rather than failing.
            default:
                Log.d(TAG, "Creating a BaseHorizontalStrategy.");
                return new BaseHorizontalStrategy();
        }
    }
}
