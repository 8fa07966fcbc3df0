package org.velmevio.idiscipleapp.services.android.contentConsumption;

/**
 * Callback that receives the metrics of a finished processing run.
 */
public interface IEventProcessingListener {
    void runComplete(ProcessingMetrics metrics);
}
