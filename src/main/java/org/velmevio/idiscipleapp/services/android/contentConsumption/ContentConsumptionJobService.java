package org.velmevio.idiscipleapp.services.android.contentConsumption;

import android.content.Context;
import android.os.Bundle;

import org.velmevio.idiscipleapp.models.ConsumptionEventBase;
import org.velmevio.idiscipleapp.models.ContentConsumptionEvent;

public class ContentConsumptionJobService extends ConsumptionJobService {
    public ContentConsumptionJobService() {
    }

    /**
     * Keys missing from the bundle read as 0 for the ids and null for the value. Without extras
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
        int contentId = extras.getInt("CONTENT_ID");
        int chanelId = extras.getInt("CHANNEL_ID");
        return new ContentConsumptionEvent(eventId, eventValue, contentId, chanelId, userId);
    }

    /**
     * Each call builds a new runnable, so chunk and retry state starts fresh for every job.
     */
    @Override
    public final Runnable getRunnable(Context context, IAnalyticsDataSource analyticsDataSource) {
        return new ContentConsumptionRunnable(context, analyticsDataSource);
    }
}
