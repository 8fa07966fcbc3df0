/*
 * Loads a Page by name from the IPageServices instance that ServicesFactory supplies, then
 * reshapes its cards. postProcessData walks every tab and section of the page and calls
 * processSectionCards on each one, which swaps wrapper cards for their inner card data.
 * processSectionCards is static and package-visible, so MusicCardViewModel can apply the same rule
 * to a single Section.
 */
package org.velmevio.idiscipleapp.viewModel;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.models.card.Tab;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.IPageServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.SafeCollectionsUtil;

/**
 * {@link org.velmevio.idiscipleapp.pattern.mvvm.ViewModel} implementation used to load a page view model.
 */
public final class PageViewModel extends ViewModel<Page, String> {

    private static final String TAG = PageViewModel.class.getSimpleName();

    @Override
    protected WebServiceResponse callWebService(final Context context, final String pageName) {

        // log the request
        Log.d(TAG, "Sending web service request for " + pageName);

        // call the service to get the page
        final IPageServices pageServices = ServicesFactory.getService(IPageServices.class);
        // If no IPageServices is available, no request is made and null is returned.
        return pageServices != null ? pageServices.getPage(context, this, pageName) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getPageResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }

    @Override
    protected Page postProcessData(final Page page) {

        if (page == null) {
            Log.e(TAG, "postProcessData(): page is null. Unable to process specified data");
            return null;
        }

        // go through each section and pre-process the data so it matches the current card structure
        for (final Tab tab : SafeCollectionsUtil.safeTabList(page.getTabs())) {
            // Null tabs and null sections are skipped, so one bad entry does not stop the rest of
            // the page from being processed.
            if (tab == null) {
                continue;
            }
            for (final Section section : SafeCollectionsUtil.safeSectionList(tab.getSections())) {
                if (section == null) {
                    continue;
                }
                processSectionCards(section);
            }
        }

        return page;
    }

    /**
     * Replaces the section's cards with their card data, carrying over display order and type.
     * Does nothing if the first card has no card data.
     */
    static void processSectionCards(final Section section) {

        final List<Card> existingCards = section.getCardList();
        final List<Card> cardDataCards = new ArrayList<>();
        // Only the first card decides. If it is null or has no card data, the whole list stays
        // untouched; for example, [X without data, Y with data y] is left as is.
        if (existingCards == null || existingCards.size() == 0 || existingCards.get(0) == null
                || existingCards.get(0).getCardData() == null) {
            return;
        }
        // Once the first card qualifies, every card with card data contributes that data in order,
        // and cards without data are dropped; for example, [A with a, B without, C with c] becomes
        // [a, c].
        for (final Card card : SafeCollectionsUtil.safeCardList(existingCards)) {
            if (card == null || card.getCardData() == null) {
                continue;
            }
            // The inner card takes the wrapper's display order and type, because the wrapper
            // itself leaves the list.
            card.getCardData().setDisplayOrder(card.getDisplayOrder());
            card.getCardData().setDisplayType(card.getDisplayType());
            cardDataCards.add(card.getCardData());
        }
        // The section now holds the new list, and the old wrapper list object is not modified.
        section.setCardList(cardDataCards);
    }
}
