package org.velmevio.idiscipleapp.services.android.contentConsumption;

/**
 * process sends the current chunk, and isSuccess decides whether a reply counts as delivered.
 */
interface IEventProcessor {
    void process();
    boolean isSuccess(String response);
}
