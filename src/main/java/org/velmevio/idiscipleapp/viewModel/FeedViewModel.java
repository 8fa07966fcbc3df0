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
import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link org.velmevio.idiscipleapp.pattern.mvvm.ViewModel} implementation used to load a feed page view model.
 */
public final class FeedViewModel extends ViewModel<Page, Integer> {

    private static final String TAG = FeedViewModel.class.getSimpleName();

    @Override
    protected WebServiceResponse callWebService(final Context context, final Integer feedId) {

        // call the service to get the feed page
        final IFeedServices feedServices = ServicesFactory.getService(IFeedServices.class);
        return feedServices != null ? feedServices.read(context, feedId, this) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getFeedPageResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }

    @Override
    protected Page postProcessData(final Page page) {

        // Only the first tab's sections are rewritten; other tabs pass through untouched. A null
        // page, or a first tab with no sections, only logs an error and returns the page as given.
        if (page != null && page.getTabs() != null && page.getTabs().size() != 0 &&
            page.getTabs().get(0).getSections() != null && page.getTabs().get(0).getSections().size() != 0) {
            // go through each section and pre-process the data so it matches the current card structure
            for (final Section section : page.getTabs().get(0).getSections()) {
                // The first card alone decides whether a section is converted: if it has no card
                // data, the section keeps its wrapper cards.
                if (section != null && section.getCardList() != null && section.getCardList().size() > 0 &&
                    section.getCardList().get(0).getCardData() != null) {
                    // Cards without card data are dropped, so three cards with the middle one
                    // empty give a two-card list.
                    final List<Card> cardList = new ArrayList<>();
                    for (final Card card : section.getCardList()) {
                        if (card.getCardData() != null) {
                            // Display type and order are held on the wrapper, so they are copied
                            // onto the inner card before the wrapper is discarded.
                            card.getCardData().setDisplayType(card.getDisplayType());
                            card.getCardData().setDisplayOrder(card.getDisplayOrder());
                            cardList.add(card.getCardData());
                        }
                    }
                    section.setCardList(cardList);
                }
            }
        } else {
            Log.e(TAG, "postProcessData(): unable to process specified data");
        }

        return page;
    }
}
