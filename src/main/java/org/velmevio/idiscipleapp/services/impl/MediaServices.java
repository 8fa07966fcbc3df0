/*
 * Requests playback details for a media item by id from the v7 media/play endpoint, as an uncached
 * request that is neither POST nor PUT.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import org.velmevio.idiscipleapp.models.MediaPlay;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IMediaServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public class MediaServices extends ServicesBase implements IMediaServices {

	@Override
	protected boolean isPost() {
		return false;
	}

	@Override
	protected boolean isPut() {
		return false;
	}

	private static final String TAG = "MediaServices";
	private static final String BASE_PATH = "v7";

	/**
	 * The id is inserted as text, so id abc gives media/play/abc; BASE_PATH supplies the version
	 * prefix.
	 */
	private static final String PATH = "media/play/%s";

	@Override
	public WebServiceResponse<MediaPlay> play(String id, Context context, ITaskResponseListener listener) {
		return callWebService(String.format(PATH, id), null, context, listener);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected String getPath() {
		return BASE_PATH;
	}

	@Override
	boolean isCachable() {
		return false;
	}

	@Override
	int cacheTTL() {
		return 0;
	}
}
