/*
 * Declares two calls that send usage events to the server: one takes application events as an
 * array, the other takes content events as a list. Both take a context and a reply listener and
 * return an untyped response.
 */
package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.ApplicationConsumptionEvent;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IConsumptionAnalyticsService extends IService {

    /**
     * Argument order is context, then listener, then the events.
     */
    WebServiceResponse<Object> recordApplicationConsumption(final Context context,
                                             final ITaskResponseListener webListener,
                                             final ApplicationConsumptionEvent[] applicationConsumption);

    WebServiceResponse<Object> recordContentConsumption(final Context context,
                                                            final ITaskResponseListener webListener,
                                                            final List<ContentConsumptionEvent> contentConsumption);
}
