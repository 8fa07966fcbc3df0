/*
 * Fetches every category from the "categories/" action under the "v7" path through callWebService
 * in ServicesBase. The flags below are constant, so every call is sent neither as a POST nor as a
 * PUT, and caching is always allowed, with a TTL of 1440. clearCache removes the cached entry for
 * that same path and action, so both methods must keep using the same constants.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.ArrayList;

import org.velmevio.idiscipleapp.models.Category;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ICategoryServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.CacheUtil;

/**
 * CategoryServices : web services for categories.
 */
public class CategoryServices
       extends ServicesBase
       implements ICategoryServices
{
	private static final String TAG = "CategoryServices";
    private static final String PATH = "v7";
	private static final String ACTION = "categories/";
    
	private static final int EXPLORE_CATEGORIES_DEFAULT_TTL = 1440;

    @Override
    protected final String getTag() {
		return TAG;
	}

    @Override
    protected final boolean isPost() {
        // Together with isPut, this keeps both flags false, so retrieveAll sends no request body.
        return false;
    }

    @Override
    protected final boolean isPut() {
        return false;
    }

    @Override
    final int cacheTTL() {
        return EXPLORE_CATEGORIES_DEFAULT_TTL;
    }

    /**
     * Unlike services that change this flag for each call, this one returns a fixed value, so
     * every retrieveAll result may be cached.
     */
    @Override
    final boolean isCachable() {
        return true;
    }

    /**
     * This will retrieve all the Categories
     *
     * @param context Application context
     * @param listener Response listener that will be called after an http
     * @return the categories
     */
    @Override
	final public WebServiceResponse<ArrayList<Category>> retrieveAll(
            final Context context,
            final ITaskResponseListener listener)
	{
        return (WebServiceResponse<ArrayList<Category>>) callWebService(ACTION, null, context, listener);
	}

    @Override
    public final void clearCache(final Context context) {
        // This uses the same path and action as retrieveAll, so it targets exactly the entry that
        // retrieveAll caches.
        CacheUtil.clearCacheForService(context, getPath(), ACTION);
    }

    @Override
    protected final String getPath() { return PATH; }
}
