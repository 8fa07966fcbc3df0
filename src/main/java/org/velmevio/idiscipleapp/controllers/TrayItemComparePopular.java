package org.velmevio.idiscipleapp.controllers;

import java.util.Comparator;

import org.velmevio.idiscipleapp.models.TrayItem;

/**
 * Compare two tray items based on the items' rating.
 */
public class TrayItemComparePopular implements Comparator<TrayItem> {
    public static final String TITLE = "Popular";

    /**
     * Higher ratings sort first. With lhs 5 and rhs 3 the result is 3 - 5 = -2, so the 5 goes
     * ahead.
     */
    @Override
    public final int compare(final TrayItem lhs, final TrayItem rhs) {
        // going from highest to lowest
        return rhs.getRating() - lhs.getRating();
    }
}
