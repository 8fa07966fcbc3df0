/*
 * Picks the HorizontalAdapter subclass that renders a section, based only on its display type, and
 * passes the click handler, ad source and ad flag through unchanged. Display type 4 gives the
 * banner adapter; 5, 8 and 9 give the default-with-text adapter; 6 gives ProviderDetailAdapter;
 * and 7 gives the default adapter. Any other value also falls back to the default adapter, so
 * create always returns an adapter.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter;

import android.util.Log;

import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.IClickHandler;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;

/**
 * Creates the specialized HorizontalAdapter based upon the type of list displayed.
 */
public final class HorizontalAdapterFactory {
    // ----------------------------------------
    // Constants
    // ----------------------------------------

    private static final String TAG = "HorizontalAdapterFactory";

    /**
     * The private constructor leaves the static create method as the only way to use the class.
     */
    private HorizontalAdapterFactory() {
    }

    // ----------------------------------------
    // Public methods
    // ----------------------------------------

    /**
     * Returns the horizontal adapter.
     * 
     * @param s - Section.
     * @param clickHandler - Card's click handler.
     * @param adListenerSource - Ad source.
     * @param isAdsDiplayed - Ads flag.
     * @return HorizontalAdapter
     */
    public static HorizontalAdapter create(final Section s, final IClickHandler clickHandler,
            final IAdListenerSource adListenerSource, final boolean isAdsDiplayed) {
        // The section must not be null, because its display type is read right away. For example,
        // a section with display type 8 matches that case and gets a
        // DefaultWithTextHorizontalAdapter, the same as type 9.
        switch (s.getDisplayType()) {
        case 4:
            Log.d(TAG, "Creating a BannerHorizontalAdapter.");

            return new BannerHorizontalAdapter(clickHandler, adListenerSource, isAdsDiplayed);
        case 5:
            Log.d(TAG, "Creating a DefaultWithTextHorizontalAdapter.");

            return new DefaultWithTextHorizontalAdapter(clickHandler, adListenerSource, isAdsDiplayed);
        case 6:
            Log.d(TAG, "Creating a Provider Detail.");

            return new ProviderDetailAdapter(clickHandler, adListenerSource, isAdsDiplayed);
        case 7:
            Log.d(TAG, "Creating a DefaultHorizontalAdapter.");

            return new DefaultHorizontalAdapter(clickHandler, adListenerSource, isAdsDiplayed);
        case 8:
            Log.d(TAG, "Creating a Provider Detail.");

            return new DefaultWithTextHorizontalAdapter(clickHandler, adListenerSource, isAdsDiplayed);
        case 9:
            Log.d(TAG, "Creating a DefaultWithTextHorizontalAdapter.");

            return new DefaultWithTextHorizontalAdapter(clickHandler, adListenerSource, isAdsDiplayed);
        }

        // Reached for any display type outside 4 to 9, such as 0 or 12.
        Log.d(TAG, "Creating a HorizontalAdapter.");

        return new DefaultHorizontalAdapter(clickHandler, adListenerSource, isAdsDiplayed);
    }
}
