/*
 * Sends a Google purchase receipt to the v7 purchase/google endpoint as a fixed POST, with
 * isCachable returning true and a TTL of 0.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import org.velmevio.idiscipleapp.models.GoogleReceipt;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IPurchaseServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.ServiceType;

/*
    Operations to notify web service when purchase is made
    Implements IPurchaseServices

 */
public final class PurchaseServices extends ServicesBase implements IPurchaseServices {

	private static final String TAG = "PurchaseServices";

	private static final String PATH = "v7";

	private static final String NOTIFY_PURCHASE = "purchase/google";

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

	@Override
	public WebServiceResponse<GoogleReceipt> notifyPurchase(GoogleReceipt googleReceipt, final Context context, final ITaskResponseListener listener) {
		// A null receipt sends nothing, leaves the listener uncalled and returns null.
		if (googleReceipt != null) {
			// The service type and caller label are set on each call, before callWebService runs.
			setServiceType(ServiceType.NOTIFY_PURCHASE, "PurchaseService.notifyPurchase");
			return callWebService(NOTIFY_PURCHASE, googleReceipt, context, listener);
		}

        return null;
	}
}
