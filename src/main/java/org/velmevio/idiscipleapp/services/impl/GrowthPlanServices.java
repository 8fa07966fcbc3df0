/*
 * Reads the list of growth plan channels from the v7 channels/growthplans endpoint and can clear
 * that response from the cache. Reads are cachable for 24 hours and are neither POST nor PUT.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IGrowthPlanServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.RestServiceBase;

public class GrowthPlanServices extends ServicesBase implements IGrowthPlanServices {

	/**
	 * Nothing in this class changes this flag, so growth plan reads are always cachable.
	 */
	private boolean _isCacheable = true;
	private static final int GROWTH_PLANS_DEFAULT_TTL = 1440; //24 hours in minutes.

	private static final String TAG = "GrowthPlanServices";
	private static final String PATH = "v7";

	private static final String READ_GROWTH_PLANS = "channels/growthplans";

	@Override
	public WebServiceResponse<List<ChannelItem>> readGrowthPlans(Context context, ITaskResponseListener listener) {
		return callWebService(READ_GROWTH_PLANS, null, context, listener);
	}

	@Override
	public void clearGrowthPlansCache(Context context) {
        try {
			Log.d(TAG, "Invalidating channel cache.");
            // Rebuilds the same request URI a read uses, so the removed entry is its cached
            // response. Errors are logged, not thrown.
            RestServiceBase service = new RestServiceBase(getPath(), READ_GROWTH_PLANS, context);
            HttpUriRequest request = service.getHttpRequest(null);
            URI uri = request.getURI();
            ServiceOperationVolley.clearCache(new URI(uri.toASCIIString()), context);
        } catch (Exception e) {
            Log.e(TAG, "Error during growth plans cache clearing.", e);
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
	protected boolean isCachable() {
		return _isCacheable;
	}

	@Override
	int cacheTTL() {
		return GROWTH_PLANS_DEFAULT_TTL;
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
