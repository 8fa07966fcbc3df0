/*
 * Declares a request for device settings from the server and a call that clears their cache.
 */
package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IMetaDataServices extends IService
{

    WebServiceResponse<DeviceSettings> readDeviceSettings( Context context, ITaskResponseListener responseListener );

    void clearCache( final Context context );

}
