/*
 * Sorts tray items by author text, putting null items or items with no author before those that
 * have one, and treating two missing authors as equal.
 */
package org.velmevio.idiscipleapp.controllers;

import java.util.Comparator;

import org.velmevio.idiscipleapp.models.TrayItem;

/**
 * Compare two tray items based on the items' authors.
 */
public class TrayItemCompareAuthor implements Comparator<TrayItem> {
    public static final String TITLE = "Author";

    @Override
    public final int compare(final TrayItem lhs, final TrayItem rhs) {
        if ((lhs != null && rhs != null)
            && (lhs.getAuthor() != null && rhs.getAuthor() != null)) {
            // String.compareTo orders authors case-sensitively by character code.
            return lhs.getAuthor().compareTo(rhs.getAuthor());
        } else if ((lhs == null || lhs.getAuthor() == null)
            && (rhs == null || rhs.getAuthor() == null)) {
            return 0;
        } else if ((lhs != null && lhs.getAuthor() == null) || lhs == null) {
            // Only one side lacks an author here, so the left one sorts first; a null author
            // against "Ann" gives -1.
            return -1;
        } else if ((rhs != null && rhs.getAuthor() == null) || rhs == null) {
            return 1;
        } else {
            return 0;
        }
    }
}
