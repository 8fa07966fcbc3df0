/*
 * Requests one fixed top-authors action with a non-POST, non-PUT call and marks its response as
 * cachable. clearCache targets the same path and action.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import org.velmevio.idiscipleapp.models.Contributor;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IContributorServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.CacheUtil;

/**
 * Service for accessing information about contributors.
 */
public class ContributorServices extends ServicesBase implements IContributorServices
{
    private static final String ACTION = "contributors/authors/top";
    private static final String PATH = "v7";
    private static final String TAG = "ContributorServices";
    
    
    @Override
    protected final boolean isPost() {
        return false;
    }
    
    @Override
    protected final String getTag()
    {
        return "ContributorServices";
    }
    
    @Override
    final boolean isCachable()
    {
        return true;
   }
    
    @Override
    protected final boolean isPut() {
        return false;
    }
    
    @Override
    public final void clearCache(final Context context)
    {
        // Passes the same path and action that retrieveAll requests, so both refer to one service
        // entry.
        CacheUtil.clearCacheForService(context, getPath(), ACTION);
    }
    
    @Override
    public final WebServiceResponse<Contributor> retrieveAll(Context context, ITaskResponseListener listener)
    {
        return callWebService(ACTION, null, context, listener);
    }
    
    @Override
    final int cacheTTL()
    {
        // 60 * 24 evaluates to 1440, the same value ConnectionsServices returns.
        return 60 * 24;
    }
    
    @Override
    protected final String getPath()
    {
        return PATH;
    }
}
