package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.PostRequest;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * Services for posts: lists by category or search, and single posts by slug.
 */
public interface IPostsServices extends IService {

    WebServiceResponse<List<TrayItem>> readByParams(PostRequest postRequest, Context context,
                                                    ITaskResponseListener listener);

    WebServiceResponse<List<TrayItem>> search(String queryString, Context context, ITaskResponseListener listener);

    WebServiceResponse<List<TrayItem>> searchByParams(PostRequest postRequest, Context context,
                                                      ITaskResponseListener listener);

    WebServiceResponse<TrayItem> getTrayItem(String contentSlug, Context context, ITaskResponseListener listener);

    WebServiceResponse<TrayItem> getGrowthPlansTrayItem(String parentSlug, String contentSlug, Context context,
                                                        ITaskResponseListener listener);

    /**
     * Empties the cached post lists.
     */
    void clearCache(Context context);
}
