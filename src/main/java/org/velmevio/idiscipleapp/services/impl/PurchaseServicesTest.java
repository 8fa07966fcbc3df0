/*
 * Answers notifyPurchase locally, with no web call. It immediately hands the listener a
 * Gson-serialized failure response and then returns null.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import com.google.gson.Gson;

import org.velmevio.idiscipleapp.models.GoogleReceipt;
import org.velmevio.idiscipleapp.models.ResponseError;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.WebServiceStatus;
import org.velmevio.idiscipleapp.services.IPurchaseServices;
import org.velmevio.idiscipleapp.services.IPurchaseServicesTest;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public final class PurchaseServicesTest extends ServicesBase implements IPurchaseServicesTest, IPurchaseServices {
	private static final String TAG = "PurchaseServices";

	private static final String PATH = "v7";

	@Override
	public WebServiceResponse<GoogleReceipt> notifyPurchase(GoogleReceipt googleReceipt, final Context context, final ITaskResponseListener listener) {
		// The receipt is ignored. The listener is called synchronously on the caller's thread, so
		// it must not be null, and its second argument is always null.
		listener.onTaskResponse(getTestErrorReturnJson(), null);
		return null;

	}
	private String getTestErrorReturnJson(){
		// This builds a response whose status holds code 500 and an error with fixed message and
		// details, then returns it as JSON. No payload is set on the response.
		WebServiceResponse response = new WebServiceResponse();
		WebServiceStatus status = new WebServiceStatus();
		ResponseError e = new ResponseError();
		e.setMessage("Test message");
		e.setDetails("Test details");
		status.setCode(500);
		status.setError(e);
		response.setStatus(status);
		return new Gson().toJson(response);
	}

	@Override
	boolean isCachable(){ return true;}
	@Override
	int cacheTTL() { return 0;}
	@Override
	protected String getPath() { return PATH;}
	@Override
	protected String getTag() { return TAG;}
	@Override
	protected boolean isPut() { return false;}
	@Override
	protected boolean isPost() { return true;}
}
