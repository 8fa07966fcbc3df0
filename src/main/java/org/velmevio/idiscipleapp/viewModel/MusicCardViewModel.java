/*
 * Loads a Section of cards for a MusicCardRequest, using the same IPageServices.getCards call and
 * Section response Type as CardViewModel. It differs by post-processing the returned Section
 * through the static helper PageViewModel.processSectionCards. That helper replaces each wrapper
 * card that holds card data with its inner card, so page loading and music cards share one
 * unwrapping rule.
 */
package org.velmevio.idiscipleapp.viewModel;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.MusicCardRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.IPageServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link org.velmevio.idiscipleapp.pattern.mvvm.ViewModel} implementation used to load a card view model.
 */
public final class MusicCardViewModel extends ViewModel<Section, MusicCardRequest> {

    private static final String TAG = MusicCardViewModel.class.getSimpleName();

    @Override
    protected WebServiceResponse callWebService(final Context context, final MusicCardRequest cardRequest) {

        // log the request
        Log.d(TAG, "Sending web service request for " + cardRequest);

        // call the service to get the cards
        final IPageServices pageServices = ServicesFactory.getService(IPageServices.class);
        // If no IPageServices is available, null is returned without a request.
        return pageServices != null ? pageServices.getCards(context, this, cardRequest) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getSectionResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }

    /**
     * Changes the given Section in place and returns that same instance; a null Section is logged
     * as an error and stays null.
     */
    @Override
    protected Section postProcessData(final Section section) {

        if (section == null) {
            Log.e(TAG, "postProcessData(): section is null. Unable to process specified data");
            return null;
        }

        // unwrap the card data of the section's cards
        PageViewModel.processSectionCards(section);

        return section;
    }
}
