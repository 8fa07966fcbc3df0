package org.velmevio.idiscipleapp.services.android.contentConsumption;

import android.content.Context;
import android.os.Bundle;

import org.velmevio.idiscipleapp.models.ApplicationConsumptionEvent;
import org.velmevio.idiscipleapp.models.ConsumptionEventBase;

public class ApplicationConsumptionJobService extends ConsumptionJobService {
    public ApplicationConsumptionJobService() {
    }

    /**
     * Keys missing from the bundle read as 0 for the ints and null for the value. Without extras
     * the event is null.
     */
    @Override
    public final ConsumptionEventBase getConsumptionEvent(final Bundle extras) {
        if (extras == null) {
            return null;
        }
        int eventId = extras.getInt("EVENT_ID");
        int userId = extras.getInt("USER_ID");
        String eventValue = extras.getString("EVENT_VALUE");
        return new ApplicationConsumptionEvent(eventId, userId, eventValue);
    }

    /**
     * Each call builds a new runnable, so chunk and retry state starts fresh for every job.
     */
    @Override
    public final Runnable getRunnable(Context context, IAnalyticsDataSource analyticsDataSource) {
        return new ApplicationConsumptionRunnable(context, analyticsDataSource);
    }
}
