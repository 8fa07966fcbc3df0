package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.Author;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * Results reach the listener, and the return value is only the immediate status. getAuthor takes
 * authorId as a String. setIsCachable and clearCache decide whether later reads may reuse earlier
 * results.
 */
public interface IAuthorServices extends IService {

    /**
     * Gets a response that includes a list of author's for the application
     * @param context The application context used to build the request
     * @param webResponseListener The listener for the response of the server request
     * @return The list of authors
     */
    WebServiceResponse<List<Author>> getAuthors(final Context context, final ITaskResponseListener webResponseListener);

    /**
     * Gets the author requested by the authorId parameter
     * @param context The context used for the request
     * @param webResponseListener The listener designed to display the results on response
     * @param authorId The id of the author requested
     * @return The response of the request
     */
    WebServiceResponse<Author> getAuthor(final Context context, final ITaskResponseListener webResponseListener, String authorId);

    /**
     * Clears the cache for the authors retrieved
     * @param context The context
     */
    void clearCache(Context context);

    /**
     * Flag the response as cachable if so, otherwise it should always get fresh data
     * @param isCachable Flag the response as cachable if so, otherwise it should always get fresh data
     */
    void setIsCachable(boolean isCachable);

}
