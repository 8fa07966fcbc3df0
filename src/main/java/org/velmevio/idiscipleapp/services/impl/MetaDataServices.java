/*
 * Reads device settings from the v7 metadata/device endpoint, cached for 24 hours, and can remove
 * that cached response. The read is neither POST nor PUT.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import java.net.URI;

import org.apache.http.client.methods.HttpUriRequest;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IMetaDataServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.RestServiceBase;

public class MetaDataServices extends ServicesBase implements IMetaDataServices {

	private static final String TAG = "MetaDataServices";
	private static final String PATH = "v7";

	/**
	 * A fixed endpoint with no parameters, so the read and clearCache use the same path.
	 */
	private static final String DEVICE = "metadata/device";
	private static final int METADATA_DEFAULT_TTL = 1440; //24 Hours in minutes.

	@Override
	public WebServiceResponse<DeviceSettings> readDeviceSettings(Context context, ITaskResponseListener listener) {
		return callWebService(DEVICE, null, context, listener);
	}

	@Override
	public void clearCache(Context context){
        try {
			Log.d(TAG, "Invalidating cache.");
            // Rebuilds the request URI exactly as a read would, so the matching cache entry is
            // removed. Its ASCII form is used, and failures are only logged.
            RestServiceBase service = new RestServiceBase(getPath(), DEVICE, context);
            HttpUriRequest request = service.getHttpRequest(null);
            URI uri = request.getURI();
            ServiceOperationVolley.clearCache(new URI(uri.toASCIIString()), context);
        } catch (Exception e) {
            Log.e(TAG, "Error during cache clearing.", e);
        }
    }


	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected String getPath() {
		return PATH;
	}

	@Override
	boolean isCachable() {
		return true;
	}

	@Override
	int cacheTTL() {
		return METADATA_DEFAULT_TTL;
	}

	@Override
	protected boolean isPost() {
		return false;
	}

	@Override
	protected boolean isPut() {
		return false;
	}
}
