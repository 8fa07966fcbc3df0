package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.CardRequest;
import org.velmevio.idiscipleapp.models.MusicCardRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.models.card.Section;

/**
 * Pages are named by string, and clearPageCache takes that same name, so it must match the one
 * given to getPage. getCards is overloaded: the overload is chosen from the argument's declared
 * type, not its runtime class, so pass a typed variable or a cast.
 */
public interface IPageServices extends IService {

    /**
     * Retrieve the page specified by the page parameter
     * @param context The application context
     * @param webResponseListener Listener for the response associated with the request
     * @param page The name of the page to be retrieved
     * @return The server side response of the request
     */
    WebServiceResponse<Page> getPage(final Context context, final ITaskResponseListener webResponseListener, final String page);

    /**
     * Clear the page cache
     * @param context The application context
     * @param page The name of the page to for the cache flushing
     */
    void clearPageCache(Context context, String page);

    /**
     * Retrieve the cards specified by the cardRequest
     * @param context The application context
     * @param webResponseListener Listener for the response associated with the request
     * @param cardRequest The cardRequest that is used to dynamically load cards
     * @return The server side response of the request
     */
    WebServiceResponse<Section> getCards(final Context context, final ITaskResponseListener webResponseListener, final CardRequest cardRequest);

    /**
     * Retrieve the cards specified by the musicCardRequest
     * @param context The application context
     * @param webResponseListener Listener for the response associated with the request
     * @param musicCardRequest The cardRequest that is used to dynamically load cards
     * @return The server side response of the request
     */
    WebServiceResponse<Section> getCards(final Context context, final ITaskResponseListener webResponseListener, final MusicCardRequest musicCardRequest);


}
