package org.velmevio.idiscipleapp.services.android.contentConsumption;

import java.util.List;

import org.velmevio.idiscipleapp.models.ConsumptionEventBase;

/**
 * Supplies events to a runnable and receives its metrics once processing ends.
 */
interface IAnalyticsDataSource {
    List<ConsumptionEventBase> getConsumptionEvents();
    void processingComplete(ProcessingMetrics metrics);
}
