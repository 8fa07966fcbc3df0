/*
 * Declares one request that turns a media token into a MediaPlay result, reported to the listener.
 */
package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.MediaPlay;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IMediaServices extends IService
{
    WebServiceResponse<MediaPlay> play(String mediaToken, Context context, ITaskResponseListener responseListener );

}
