package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.ArrayList;

import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * retrieveAll delivers its list through the listener; clearCache empties what later retrieveAll
 * calls could otherwise reuse.
 */
public interface ICategoryServices extends IService {

    /**
     * Retrieve all categories
     * @param context The context of the request
     * @param webListener The processor of the result
     * @return The list of categories
     */
    WebServiceResponse<ArrayList<Category>> retrieveAll(Context context, ITaskResponseListener webListener);

    /**
     * Clear the cache
     * @param context The cache context
     */
    void clearCache(Context context);

}
