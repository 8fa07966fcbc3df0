package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.GoogleReceipt;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

/**
 * Tells the server about a store purchase so that it can upgrade the account.
 */
public interface IPurchaseServices extends IService {

    WebServiceResponse<GoogleReceipt> notifyPurchase(GoogleReceipt googleReceipt, Context context,
                                                     ITaskResponseListener listener);
}
