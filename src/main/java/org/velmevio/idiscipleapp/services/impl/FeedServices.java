/*
 * Fetches a user's card feed page from the v7 feed endpoint and can clear its cached response.
 * read marks the service as daily-refreshable, which switches cacheTTL from the 24-hour default to
 * the midnight refresh value. Nothing in this class resets that flag afterwards. clearCache
 * rebuilds the request URI for the current user's feed so the cached entry can be dropped.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.util.Locale;

import org.apache.http.client.methods.HttpUriRequest;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.RestServiceBase;

public class FeedServices extends ServicesBase implements IFeedServices {

	private static final String TAG = "FeedServices";
	/**
	 * read resets both flags to false, so its request is neither POST nor PUT.
	 */
	private boolean _isPost = false, _isPut = false;
	private static final String PATH = "v7";

	private static final String FEED = "feed/%d";
	private boolean _isDailyRefreshable = false; //Updated when read is called to dictate the cache behaviour.
    private static final int FEED_MIDNIGHT_REFRESH = -1; //Indicates the cache refreshes every midnight to prevent past midnight caching.
	private static final int FEED_DEFAULT_TTL = 1440; //24 hours in minutes.

    @Override
    public WebServiceResponse<Page> read(Context context, int userId, ITaskResponseListener listener) {
		_isPost = false;
		_isPut = false;
		_isDailyRefreshable = true;

		return callWebService(String.format(Locale.US, FEED, userId), null, context, listener);
	}

	@Override
	protected boolean isPut() {
		return _isPut;
	}

	@Override
	protected boolean isPost() {
		return _isPost;
	}

	@Override
	public void clearCache(Context context) {
		// Targets the current user's feed; for example, id 42 gives feed/42. It removes only an
		// entry cached by a read made with that same id.
		String apiCall = String.format(Locale.US, FEED, getUserId());
		clearCache(context, apiCall);
	}

	//Runs on the calling thread.
	public void clearCache(Context context, String apiCall) {
		try {
			Log.d(TAG, "Invalidating cache for " + apiCall);
			// Builds the same URI a read would use, so the cache key matches, and passes on its
			// ASCII form. Any failure is logged rather than thrown.
			RestServiceBase service = new RestServiceBase(getPath(), apiCall, context);
			HttpUriRequest request = service.getHttpRequest(null);
			URI uri = request.getURI();
			ServiceOperationVolley.clearCache(new URI(uri.toASCIIString()), context);
		} catch (Exception e) {
			Log.e(TAG, "Error during cache clearing.", e);
		}
	}

	private int getUserId() {
		return UserProfileController.getUserInstance().getId();
	}

	@Override
	protected String getPath() {
		return PATH;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	int cacheTTL() {
		return _isDailyRefreshable ? FEED_MIDNIGHT_REFRESH : FEED_DEFAULT_TTL;
	}

	@Override
	boolean isCachable() {
		return true;
	}
}
