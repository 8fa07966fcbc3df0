/*
 * Reads the top sermons list from the v7 sermons/ endpoint as a cacheable GET, and lets callers
 * drop that cached list. All request settings are constant, so unlike the services that keep
 * flags, the request does not depend on call order.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.SermonItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ISermonsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.CacheUtil;

/*
    Operations to get the top sermons.
    Implements ISermonsServices

 */
public class SermonsServices extends ServicesBase implements ISermonsServices {

    private static final String TAG = "SermonsServices";

    private static final String PATH = "v7";

    /**
     * The trailing slash is part of the endpoint, and clearCache passes this same string.
     */
    private static final String TOP_SERMONS = "sermons/";

    private static final int SERMONS_DEFAULT_TTL = 24 * 60;

    @Override
    protected final String getPath() {
        return PATH;
    }

    @Override
    final protected String getTag() {
        return TAG;
    }


    @Override
    final protected boolean isPut() {
        return false;
    }

    @Override
    final protected boolean isPost() {
        return false;
    }

    @Override
    final boolean isCachable() {
        return true;
    }

    @Override
    final int cacheTTL(){
        // This equals 24 * 60, the same value the posts service uses.
        return SERMONS_DEFAULT_TTL;
    }

    @Override
    public final WebServiceResponse<List<SermonItem>> readTopSermons(Context context, final ITaskResponseListener listener) {

        return callWebService(TOP_SERMONS, null, context, listener);

    }

    @Override
    public final void clearCache(Context context){
        // This passes the same path and endpoint that readTopSermons requests, with no extra
        // parameters, so it matches that single request.
        CacheUtil.clearCacheForService(context, getPath(), TOP_SERMONS);
    }

}
