package org.velmevio.idiscipleapp.util;

import java.util.Collections;
import java.util.List;

import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.models.card.Tab;

/**
 * Lists from the server may be missing. These return the list itself, or an empty list for null,
 * so that they can be iterated without a check.
 */
public final class SafeCollectionsUtil {

    private SafeCollectionsUtil() {
    }

    public static List<Tab> safeTabList(final List<Tab> tabs) {
        return tabs != null ? tabs : Collections.<Tab>emptyList();
    }

    public static List<Section> safeSectionList(final List<Section> sections) {
        return sections != null ? sections : Collections.<Section>emptyList();
    }

    public static List<Card> safeCardList(final List<Card> cards) {
        return cards != null ? cards : Collections.<Card>emptyList();
    }
}
