package org.velmevio.idiscipleapp.services.android.contentConsumption;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.velmevio.idiscipleapp.models.ConsumptionEventBase;
import org.velmevio.idiscipleapp.services.IConsumptionAnalyticsService;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;

@SuppressWarnings("unchecked")
class ContentConsumptionRunnable extends ConsumptionRunnableBase implements ITaskResponseListener, Runnable, IEventProcessor {

    private static final String TAG = ApplicationConsumptionRunnable.class.getSimpleName();

    ContentConsumptionRunnable(final Context context, final IAnalyticsDataSource dataSource) {
        super(context, dataSource);
    }

    @Override
    public void process() {
        List<List<ConsumptionEventBase>> chunkedList = getChunkedList();
        if (chunkedList != null && chunkedList.size() > 0) {
            List contentConsumptionEvents = chunkedList.get(0);
            IConsumptionAnalyticsService consumptionAnalyticsService = ServicesFactory.getService(IConsumptionAnalyticsService.class);
            if (consumptionAnalyticsService != null) {
                Log.d(TAG, "process(): Sending to web service ");
                Log.d(TAG, "process(): Event count =" + contentConsumptionEvents.size());
                Object response = consumptionAnalyticsService.recordContentConsumption(getContext(), this, contentConsumptionEvents);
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
