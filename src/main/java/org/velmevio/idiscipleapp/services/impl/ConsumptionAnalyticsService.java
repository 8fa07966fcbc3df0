/*
 * Sends batches of analytics events, either application-level or content-level, to two logging
 * endpoints through callWebService, always as a POST with caching off. Each record method first
 * writes the batch size and each event's toString to the debug log. It then passes the events as
 * an array payload and returns the base class's response unchanged.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.velmevio.idiscipleapp.models.ApplicationConsumptionEvent;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IConsumptionAnalyticsService;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public final class ConsumptionAnalyticsService extends ServicesBase implements IConsumptionAnalyticsService {


    public static final String TAG = ConsumptionAnalyticsService.class.getSimpleName();
    private static final String PATH = "v7";
    private static final String CONTENT_CONSUMPTION_RECORDING = "ContentConsumption/ContentConsumptionEventLogs";
    private static final String APPLICATION_CONSUMPTION_RECORDING = "ContentConsumption/ApplicationConsumptionEventLogs";
    private static final int DEFAULT_TTL = 0;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public WebServiceResponse<Object> recordApplicationConsumption(Context context, ITaskResponseListener listener, ApplicationConsumptionEvent[] consumptionEvents ) {

        /* DEBUG Logging */
        Log.d(TAG, " ------- Sending to web service "+APPLICATION_CONSUMPTION_RECORDING+" -------");
        // A null array throws here, before any request is made. An empty array logs a count of 0
        // and is still sent.
        Log.d(TAG, "Array count="+consumptionEvents.length);
        for (ApplicationConsumptionEvent ce : consumptionEvents) {
            Log.d(TAG, ce.toString());
        }

        WebServiceResponse<Object> webServiceResponse = callWebService(APPLICATION_CONSUMPTION_RECORDING, consumptionEvents, context,listener );

        return webServiceResponse;
    }

    @Override
    public WebServiceResponse<Object> recordContentConsumption(Context context, ITaskResponseListener listener, List<ContentConsumptionEvent> contentConsumptionEventList ) {

        final int len = contentConsumptionEventList.size();
        ContentConsumptionEvent[] events = new ContentConsumptionEvent [len];
        // The target array is exactly the list's size, so toArray fills it in place and events
        // holds the list's elements in the same order.
        contentConsumptionEventList.toArray(events);

        /* DEBUG Logging */
        Log.d(TAG, " ------- Sending to web service "+CONTENT_CONSUMPTION_RECORDING+" -------");
        Log.d(TAG, "Array count="+len);
        for (ContentConsumptionEvent ce : events) {
         Log.d(TAG, ce.toString());
        }

        // The array copy is what gets sent, so adding to or removing from the list afterwards does
        // not change this payload.
        WebServiceResponse<Object> webServiceResponse = callWebService(CONTENT_CONSUMPTION_RECORDING, events, context, listener );

        return webServiceResponse;
    }


    @Override
    protected int cacheTTL() {
        return 0;
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected boolean isPost() {
        // This is fixed for both endpoints, unlike ConnectionsServices, which switches its verb
        // per call.
        return true;
    }

    @Override
    protected boolean isPut() {
        return false;
    }

    @Override
    protected boolean isCachable() {
        return false;
    }
}
