/*
 * Fetches a named page of card sections and posts card requests to the v7 service. It also clears
 * a page's cached copy. Each request method first sets the instance flags that isCachable, isPut
 * and isPost return, then passes an endpoint and an optional body to callWebService. The flags
 * therefore describe only the latest request made on this instance. Page reads are cacheable; card
 * requests go as POST and are not cached.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.Locale;

import org.velmevio.idiscipleapp.models.CardRequest;
import org.velmevio.idiscipleapp.models.MusicCardRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.services.IPageServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.CacheUtil;

/*
	Operations for a "page" and its card sections.
 */
public class PageServices extends ServicesBase implements IPageServices {

    /**
     * These request-kind flags are rewritten at the start of every request method, and all three
     * stay false until the first call.
     */
    private boolean _isPost;
    private boolean _isPut;
    private boolean _isCacheable;

    private static final String TAG = "PageServices";

    private static final String PATH = "v7";
    private static final String PAGE = "page/%s";
    private static final String CARDS = "page/cards";

    private static final int PAGE_COUNT = 20;
    /**
     * This is the same value as the 24 * 60 used by the posts and sermons services, and it is
     * returned whatever the flags say.
     */
    private static final int DEFAULT_TTL = 1440;

    @Override
    final String getPath() {
        return PATH;
    }

    @Override
    final protected String getTag() {
        return TAG;
    }

    @Override
    final boolean isPut() {
        return _isPut;
    }

    @Override
    final boolean isPost() {
        return _isPost;
    }

    @Override
    public final WebServiceResponse<Page> getPage(final Context context, final ITaskResponseListener listener, final String pageName){
        _isCacheable = true; //  pages are cached
        _isPut = false;
        _isPost = false;
        // For pageName "home" this builds "page/home/20". PAGE_COUNT is fixed, so every page
        // endpoint ends in "/20".
        String endpoint = String.format(PAGE, pageName) + "/" + PAGE_COUNT;
        return callWebService(endpoint, null, context, listener);
    }

    @Override
    public final WebServiceResponse<Section> getCards(final Context context, final ITaskResponseListener listener, final CardRequest cardRequest){
        _isCacheable = false; //  cards are not cached
        _isPut = false;
        _isPost = true;
        return callWebService(CARDS, cardRequest, context, listener);
    }

    @Override
    public final WebServiceResponse<Section> getCards(final Context context, final ITaskResponseListener listener, final MusicCardRequest cardRequest){
        _isCacheable = false; //  cards are not cached
        _isPut = false;
        _isPost = true;
        return callWebService(CARDS, cardRequest, context, listener);
    }

    @Override
    final int cacheTTL() {
        return DEFAULT_TTL;
    }

    @Override
    final boolean isCachable() {
        return _isCacheable;
    }

    @Override
    public final void clearPageCache(final Context context, final String pageName){
        // This rebuilds exactly the endpoint getPage requests, so the entry cleared matches the
        // cached page; the locale argument has no effect on %s.
        CacheUtil.clearCacheForService(context, getPath(), String.format(Locale.getDefault(), PAGE, pageName) + "/" + PAGE_COUNT);
    }

}
