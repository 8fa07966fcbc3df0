/*
 * Declares two requests that each return a Double for a numeric source id: a kingdom impact figure
 * and a balance. Both report through the given listener.
 */
package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IGeneralLedgerServices extends IService
{

    WebServiceResponse<Double> getKingdomImpact( final int sourceId, final Context context,
                                                 final ITaskResponseListener responseListener );

    WebServiceResponse<Double> getBalance( final int sourceId, final Context context,
                                           final ITaskResponseListener responseListener );

}
