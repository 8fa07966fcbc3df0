package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.Contributor;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * retrieveAll yields a single Contributor, not a list.
 */
public interface IContributorServices extends IService {

    /**
     * Retrieve a contributor
     * @param context The context for the request
     * @param webResponseListener The listener for the result of the request
     * @return The contributor
     */
    WebServiceResponse<Contributor> retrieveAll(Context context, ITaskResponseListener webResponseListener);

    /**
     * Empties cached contributor data held for later retrieveAll calls.
     */
    void clearCache(Context context);

}
