package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface ITutorialServices extends IService {

    WebServiceResponse<List<UrlListItem>> readTutorial(int id, Context context, ITaskResponseListener listener);
}
