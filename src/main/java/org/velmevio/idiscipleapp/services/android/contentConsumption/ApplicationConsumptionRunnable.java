package org.velmevio.idiscipleapp.services.android.contentConsumption;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.velmevio.idiscipleapp.models.ApplicationConsumptionEvent;
import org.velmevio.idiscipleapp.models.ConsumptionEventBase;
import org.velmevio.idiscipleapp.services.IConsumptionAnalyticsService;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;

@SuppressWarnings("unchecked")
class ApplicationConsumptionRunnable extends ConsumptionRunnableBase implements ITaskResponseListener, Runnable, IEventProcessor {

    private static final String TAG = ApplicationConsumptionRunnable.class.getSimpleName();

    ApplicationConsumptionRunnable(final Context context, final IAnalyticsDataSource dataSource) {
        super(context, dataSource);
    }

    /**
     * Sends only the head chunk. Later chunks go out from onTaskResponse, which re-enters run()
     * and so reaches this method again.
     */
    @Override
    public final void process() {
        List<List<ConsumptionEventBase>> chunkedList = getChunkedList();
        if (chunkedList != null && chunkedList.size() > 0) {
            List applicationConsumptionEvents = chunkedList.get(0);
            IConsumptionAnalyticsService consumptionAnalyticsService = ServicesFactory.getService(IConsumptionAnalyticsService.class);
            if (consumptionAnalyticsService != null) {
                // The service takes a typed array, so the raw chunk is copied into an array of
                // exactly its size.
                ApplicationConsumptionEvent[] appArray = new ApplicationConsumptionEvent[applicationConsumptionEvents.size()];
                applicationConsumptionEvents.toArray(appArray);
                Log.d(TAG, "process(): Sending to web service ");
                Log.d(TAG, "process(): Event count =" + applicationConsumptionEvents.size());
                Object response = consumptionAnalyticsService.recordApplicationConsumption(getContext(), this, appArray);
                if (response != null) {
                    Log.e(TAG, "Response for web serivce call is null");
                    orphanRunnable();
                }
            } else {
                orphanRunnable();
            }
        } else {
            Log.e(TAG, "process(): Null context. Cannot process.");
        }
    }
}
