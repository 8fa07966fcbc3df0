package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.Url;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * URL shortening services.
 */
public interface IUrlServices extends IService {

    WebServiceResponse<Url> getShortUrl(Context context, ITaskResponseListener listener, Url url);

    WebServiceResponse<Url> getShortUrlTiny(Context context, ITaskResponseListener listener, Url url);
}
