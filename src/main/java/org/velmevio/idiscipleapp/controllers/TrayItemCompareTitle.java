package org.velmevio.idiscipleapp.controllers;

import java.util.Comparator;

import org.velmevio.idiscipleapp.models.TrayItem;

/**
 * Compare two tray items based on the items' titles.
 */
public class TrayItemCompareTitle implements Comparator<TrayItem> {
    public static final String TITLE = "Title";

    /**
     * String.compareTo is case-sensitive, so "Zebra" sorts before "apple". A null item or title
     * throws.
     */
    @Override
    public final int compare(final TrayItem lhs, final TrayItem rhs) {
        return lhs.getTitle().compareTo(rhs.getTitle());
    }
}
