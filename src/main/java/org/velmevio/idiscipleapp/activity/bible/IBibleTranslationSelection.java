/*
 * Callback the hosting activity implements; BibleTranslationFragment2 casts its activity to this
 * type and passes the chosen translation's bookmark.
 */
package org.velmevio.idiscipleapp.activity.bible;

import org.velmevio.idiscipleapp.models.BibleBookmark;

public interface IBibleTranslationSelection {

    void selectTranslation(final BibleBookmark bibleBookmark);
}
