/*
 * Static helpers that find or toggle the marker for a bookmark's current chapter-verse id within
 * the bookmark's own marker list.
 */
package org.velmevio.idiscipleapp.controllers;

import java.util.List;

import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.Marker;

public final class BookmarkController {


    private BookmarkController() {
    }

    public static Marker getMarker(final BibleBookmark bibleBookmark) {
        List<Marker> markers = bibleBookmark.getMarkers();
        int chapterVerse = bibleBookmark.getChapterVerseId();

        return findMarker(markers, chapterVerse);
    }

    /**
     * With no marker for this verse, appends a new active bookmark marker owned by the current
     * user; otherwise only the active flag flips, leaving the bookmark, favorite and highlight
     * flags as they were.
     */
    public static Marker toggleBookmark(final BibleBookmark bookmark) {
        Marker marker = getMarker(bookmark);

        // toggle bookmark marker
        if (marker == null) {
            marker = new Marker();
            marker.setActive(true);
            marker.setBookmark(true);
            marker.setChapterVerseId(bookmark.getChapterVerseId());
            marker.setFavorite(false);
            marker.setHighlight(false);
            // Reads the id from the current user instance, which must exist at this point.
            marker.setUserId(UserProfileController.getUserInstance().getId());
            bookmark.getMarkers().add(marker);
        } else {
            marker.setActive(!marker.isActive());
        }

        return marker;
    }


     /**
      * The first marker whose chapter-verse id matches wins; null when none does.
      */
     private static Marker findMarker(final List<Marker> markers, final int chapterVerse) {
        Marker returnMarker = null;

        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            if (marker.getChapterVerseId() == chapterVerse) {
                returnMarker = marker;
                break;
            }
        }

        return returnMarker;
    }
}
