/*
 * Reads lists of posts (tray items) from the v7 service, either by category parameters or by
 * free-text search, and reads single posts by slug. Each public request sets _isPost, _isPut and
 * _isCacheable before calling callWebService, so the getters report the settings of the latest
 * call. Only readByParams, and searchByParams through it, sends a body and marks the response
 * cacheable. The two slug reads first clear any cached entry for their URL. clearCache removes the
 * category-listing entries.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.models.PostRequest;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.CacheUtil;

/*
    Operations to get a list of posts based on category and search.
    Implements IPostsServices

 */
public class PostsServices extends ServicesBase implements IPostsServices {

    private static final String TAG = "PostsServices";

    private static final String PATH = "v7";

    private static final String READ_BY_PARAMS = "posts/explorebycategory";
    private static final String SEARCH = "posts/search?q=%s";
    private static final String READ_SINGLE_POST = "posts/%s";
    private static final String READ_GROWTH_PLAN_POST = "posts/growthplan/%s/%s";

    /**
     * The constructor and readByParams set this to true; search and the single-post calls set it
     * to false.
     */
    private boolean _isCacheable;
    /**
     * These initial values matter only before the first request, because every request method sets
     * both flags.
     */
    private boolean _isPost = false;
    private boolean _isPut = false;

    /**
     * This equals 24 * 60 and is returned for every call, whether or not the call is cacheable.
     */
    private static final int POSTS_DEFAULT_TTL = 24 * 60;

    public PostsServices (){
        _isCacheable = true; //  cached by default
    }

    @Override
    protected final String getPath() {
        return PATH;
    }

    @Override
    final protected String getTag() {
        return TAG;
    }

    @Override
    protected final boolean isPut() {
        return _isPut;
    }

    @Override
    protected final boolean isPost() {
        return _isPost;
    }

    @Override
    final boolean isCachable() {
        return _isCacheable;
    }

    @Override
    final int cacheTTL(){
        return POSTS_DEFAULT_TTL;
    }

    @Override
    final public WebServiceResponse<List<TrayItem>> readByParams(PostRequest postRequest, Context context, final ITaskResponseListener listener) {
        _isPost = true;
        _isPut = false;
        _isCacheable = true;
        // No format arguments are passed and the constant has no specifiers, so this yields
        // "posts/explorebycategory" unchanged.
        String urlSignature = String.format(Locale.getDefault(), READ_BY_PARAMS);
        return callWebService(urlSignature, postRequest, context, listener);

    }

    @Override
    final public WebServiceResponse<List<TrayItem>> search(final String queryString, final Context context, final ITaskResponseListener listener){
        _isPost = false;
        _isPut = false;
        _isCacheable = false;
        // URLEncoder turns spaces into "+", which the replace rewrites as "%20"; a literal "+" is
        // already encoded as "%2B" and is left alone. For example, "love one another" becomes
        // "posts/search?q=love%20one%20another".
        String urlSignature = String.format(Locale.getDefault(), SEARCH, URLEncoder.encode(queryString).replace("+", "%20"));
        return callWebService(urlSignature, null, context, listener);
    }

    @Override
    final public WebServiceResponse<List<TrayItem>> searchByParams(PostRequest postRequest, Context context, final ITaskResponseListener listener){
        // This shares readByParams' endpoint, POST body, caching and flag settings.
        return readByParams(postRequest, context, listener);
    }

    @Override
    public final WebServiceResponse<TrayItem> getTrayItem(final String contentSlug, final Context context, final ITaskResponseListener listener){
        _isPost = false;
        _isPut = false;
        _isCacheable = false;
        // Unlike search, this keeps the "+" that the encoder produces for spaces.
        String urlSignature = String.format(Locale.getDefault(), READ_SINGLE_POST, URLEncoder.encode(contentSlug));

        //  clear cache for this one specific call to make sure we don't cache this
        try {
            // The cache is cleared using the relative endpoint as the key URI. A
            // URISyntaxException is only printed, and the request below still runs.
            ServiceOperationVolley.clearCache(new URI(urlSignature), context);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return callWebService(urlSignature, null, context, listener);
    }

    @Override
    public final WebServiceResponse<TrayItem> getGrowthPlansTrayItem(final String parentSlug, final String contentSlug, final Context context, final ITaskResponseListener listener) {
        _isPost = false;
        _isPut = false;
        _isCacheable = false;
        // Each slug is encoded separately, so a "/" inside either one becomes "%2F" and cannot add
        // path segments. For example, "plan-a" and "day 1" give "posts/growthplan/plan-a/day+1".
        String urlSignature = String.format(Locale.getDefault(), READ_GROWTH_PLAN_POST, URLEncoder.encode(parentSlug), URLEncoder.encode(contentSlug));

        //  clear cache for this one specific call to make sure we don't cache this
        try {
            ServiceOperationVolley.clearCache(new URI(urlSignature), context);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return callWebService(urlSignature, null, context, listener);
    }

    @Override
    public void clearCache(Context context){
        // This targets the explorebycategory endpoint, the only one this class marks cacheable.
        CacheUtil.clearCacheForService(context, getPath(), READ_BY_PARAMS);
    }
}
