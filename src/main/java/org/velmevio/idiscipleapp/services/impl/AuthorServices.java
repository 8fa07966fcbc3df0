package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.models.Author;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAuthorServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.CacheUtil;

/**
 * AuthorServices : web services for contributors.
 */
public class AuthorServices
       extends ServicesBase
       implements IAuthorServices
{
    private static final String PATH = "v7";

	private static final String READ_AUTHORS = "contributors/-1/-1/";
	private static final String READ_AUTHOR = "contributors/readcontributorbyslug/%s";
	
	/**
	 * Starts false and is only ever set to false. Together with isPost() always returning false,
	 * author requests are never POST or PUT.
	 */
	private boolean mIsPut = false;
	/**
	 * Starts true. getAuthor sets it to false and nothing here sets it back, so once getAuthor has
	 * run, getAuthors on this instance is also uncached.
	 */
	private boolean mIsCachable = true;

    /**
     * @return String
     */
    @Override
	protected final String getTag() {
	    return AuthorServices.class.getSimpleName();
	}
    
    /**
     * @return boolean
     */
    @Override
    protected final boolean isPut() {
        return mIsPut;
    }

    /**
     * @param isPut boolean
     */
    private void setIsPut(boolean isPut) {
        mIsPut = isPut;
    }

    /**
     * @return boolean
     */
    @Override
    protected final boolean isPost() {
        return false;
    }


    /**
     * @param isCachable boolean
     */
    @Override
    final public void setIsCachable(boolean isCachable) {
        mIsCachable = isCachable;
    }


    /**
     * This will retrieve the authors. This will be json text.
     * 
     * @param context the android application context.
     * @param listener the response listener that will be called when an http
     */
    @Override
    final public WebServiceResponse<List<Author>> getAuthors(
            final Context context,
            final ITaskResponseListener listener) {
        setIsPut(false);
        return (WebServiceResponse<List<Author>>) callWebService(READ_AUTHORS, null, context, listener);
    }

    /**
     * This will retrieve an authors bio when given his/her slug.
     * 
     * @param context the android application context.
     * @param listener the response listener that will be called when an http
     */
    @Override
    final public WebServiceResponse<Author> getAuthor(
            final Context context,
            final ITaskResponseListener listener,
            final String slug) {
        setIsPut(false);
        setIsCachable(false);
        // The slug is inserted with %s, so the default locale does not change it. For example,
        // slug "abc" gives "contributors/readcontributorbyslug/abc".
        return (WebServiceResponse<Author>) callWebService(String.format(Locale.getDefault(), READ_AUTHOR, slug),
                    null, context, listener);
    }
    
    /**
     * @param context Context
     */
    @Override
    public final void clearCache(final Context context) {
        // Clears only the author-list entry. Single-author lookups are made with caching turned
        // off.
        CacheUtil.clearCacheForService(context, getPath(), READ_AUTHORS);
    }

    /**
     * @return boolean
     */
    @Override
    protected final boolean isCachable() {
        return mIsCachable;
    }
    
    /**
     * @return cache time to live
     */
    @Override
    final int cacheTTL() {
        return 1440;
    }

    @Override
    protected final String getPath() {
        return PATH;
    }
}
