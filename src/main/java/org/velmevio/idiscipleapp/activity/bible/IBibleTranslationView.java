/*
 * View contract that receives the list of Bible translations to show to the user.
 */
package org.velmevio.idiscipleapp.activity.bible;

import java.util.List;

import org.velmevio.idiscipleapp.models.BibleTranslation;

public interface IBibleTranslationView {

    void present(final List<BibleTranslation> translations);
}
