/*
 * Reads a user's donation history from a v7 service endpoint through ServicesBase, as an uncached
 * request that is neither POST nor PUT.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.models.DonationHistory;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IDonationServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public class DonationServices extends ServicesBase implements IDonationServices {

	@Override
	protected boolean isPost() {
		return false;
	}

	@Override
	protected boolean isPut() {
		return false;
	}

	private static final String TAG = "DonationServices";
	private static final String PATH = "v7";

	/**
	 * %d receives the user id. Formatting with Locale.US keeps the digits ASCII on any device
	 * locale, so user 42 gives donations/donationhistory/42.
	 */
	private static final String READ_HISTORY = "donations/donationhistory/%d";

	@Override
	public WebServiceResponse<List<DonationHistory>> getDonationHistory(Context context, ITaskResponseListener listener, int userId) {
		return callWebService(String.format(Locale.US, READ_HISTORY, userId), null, context, listener);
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
		return false;
	}

	@Override
	int cacheTTL() {
		return 0; // leave zero since this is not cached.
	}

}
