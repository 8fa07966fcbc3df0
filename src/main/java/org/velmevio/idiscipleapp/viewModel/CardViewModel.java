/*
 * Loads a Section of cards by sending a CardRequest through the IPageServices instance from
 * ServicesFactory. MusicCardViewModel makes the same getCards call and uses the same Section
 * response Type. This class does not override postProcessData, so it does none of the card
 * unwrapping that MusicCardViewModel does.
 */
package org.velmevio.idiscipleapp.viewModel;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.CardRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.IPageServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link ViewModel} implementation used to load a card view model.
 */
public final class CardViewModel extends ViewModel<Section, CardRequest> {

    private static final String TAG = CardViewModel.class.getSimpleName();

    /**
     * The request is logged through its string form, so a null cardRequest still reaches the
     * service lookup.
     */
    @Override
    protected WebServiceResponse callWebService(final Context context, final CardRequest cardRequest) {

        // log the request
        Log.d(TAG, "Sending web service request for " + cardRequest);

        // call the service to get the cards
        final IPageServices pageServices = ServicesFactory.getService(IPageServices.class);
        // If no IPageServices instance is available, no request is made and null is returned.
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
}
