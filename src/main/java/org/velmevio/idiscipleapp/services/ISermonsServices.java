package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.SermonItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface ISermonsServices extends IService {

    WebServiceResponse<List<SermonItem>> readTopSermons(Context context, ITaskResponseListener listener);

    /**
     * Empties the cached top sermons.
     */
    void clearCache(Context context);
}
