/*
 * Reads a user's general ledger balance and kingdom impact figures from v7 endpoints through
 * ServicesBase. Each is an uncached request that is neither POST nor PUT.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import java.util.Locale;

import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IGeneralLedgerServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public class GeneralLedgerServices extends ServicesBase implements IGeneralLedgerServices {

	private static final String TAG = "IGeneralLedgerServices";
	private static final String PATH = "v7";
	/**
	 * Both endpoints take the user id through %d, formatted with Locale.US so the digits stay
	 * ASCII. For example, user 7 gives generalledger/balance/7 and generalledger/kingdomimpact/7.
	 */
	private static final String READ_BALANCE = "generalledger/balance/%d";
	private static final String READ_IMPACT  = "generalledger/kingdomimpact/%d";

	@Override
	protected boolean isPost() {
		return false;
	}

	@Override
	protected boolean isPut() {
		return false;
	}

	@Override
	public WebServiceResponse<Double> getBalance(int userId, Context context, ITaskResponseListener listener) {
		return callWebService(String.format(Locale.US, READ_BALANCE, userId), null, context, listener);
	}

	@Override
	public WebServiceResponse<Double> getKingdomImpact(int userId, Context context, ITaskResponseListener listener) {
		return callWebService(String.format(Locale.US, READ_IMPACT, userId), null, context, listener);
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
		return 0;
	}
}
