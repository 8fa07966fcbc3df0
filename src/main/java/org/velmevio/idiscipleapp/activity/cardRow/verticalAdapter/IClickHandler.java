/*
 * Callback for card-row taps: one for a card within its section, with a source string, and one for
 * a section's "see all" link.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter;

import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;

public interface IClickHandler {
    void onClick(Section section, Card card, String source);

    void onClickSeeAll(Section section);
}
