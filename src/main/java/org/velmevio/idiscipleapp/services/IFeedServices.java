package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Page;

/**
 * MidnightReceiver calls clearCache, so the next read after it fetches a fresh feed from the
 * server.
 */
public interface IFeedServices extends IService {

    /**
     * Retrieve the page specified by the pageNumber parameter
     * @param context The application context
     * @param pageNumber The page that should be retrieved
     * @param webResponseListener Listener for the response associated with the request
     * @return The server side response of the request
     */
    WebServiceResponse<Page> read(final Context context,final int pageNumber, final ITaskResponseListener webResponseListener);

    /**
     * Clear the cached feed
     * @param context The application context
     */
    void clearCache(Context context);

}
