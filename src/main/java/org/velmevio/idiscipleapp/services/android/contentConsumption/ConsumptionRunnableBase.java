package org.velmevio.idiscipleapp.services.android.contentConsumption;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;
import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.ConsumptionEventBase;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.impl.ConsumptionAnalyticsService;

/**
 * Sends events in chunks of CHUNK_COUNT, one request at a time, and retries a failing chunk before
 * ending the run.
 */
abstract class ConsumptionRunnableBase implements ITaskResponseListener, Runnable, IEventProcessor {

    private static final String TAG = ConsumptionRunnableBase.class.getSimpleName();
    private static final int CHUNK_COUNT = 100;
    private static final int MAX_RETRIES = 3;
    private int mRetryCount;
    private Context mContext;
    private ProcessingMetrics mProcessingMetrics = new ProcessingMetrics();
    private boolean mIsProcessing = false;
    private boolean mIsRetrying = false;
    private List<List<ConsumptionEventBase>> mChunkedList = null;
    /**
     * process and isSuccess are reached through this field, so each step resolves to the subclass
     * implementation.
     */
    private IEventProcessor mEventProcessor = this;
    private IAnalyticsDataSource mDataSource;

    ConsumptionRunnableBase(final Context context, final IAnalyticsDataSource dataSource) {
        mContext = context;
        mDataSource = dataSource;

    }

    @Override
    public abstract void process();

    @Override
    public final void run() {
        if (!mIsProcessing) {
            storeNewData();
            if (!isDataPresent()) {
                orphanRunnable();
                return;
            }
            mIsProcessing = true;
            buildMetricsObject();
        }

        mEventProcessor.process();
    }

    public Context getContext() {
        return mContext;
    }

    List<List<ConsumptionEventBase>> getChunkedList() {
        return mChunkedList;
    }

    @Override
    public final void onTaskResponse(String response, Object extra) {
        // On failure, the first one only flags a retry. After that, a retry count of 0 or 1
        // resends and a count of 2 gives up. So a chunk is sent at most 4 times and the metrics
        // record 3 retries.
        if (mEventProcessor.isSuccess(response)) {
            Log.d(ConsumptionAnalyticsService.TAG, "Content Consumption web service call was a success.");
            if (mIsRetrying) {
                // A successful retry clears the count, so the next chunk gets the full retry
                // budget.
                resetRetry();
                removeCurrentList();
                continueProcessing();
            } else if (mIsProcessing) {
                removeCurrentList();
                continueProcessing();
            }
        } else { // web service call failed.
            Log.d(ConsumptionAnalyticsService.TAG, "Content consumption web service call failed for reason=" + response);
            if (mIsRetrying) {
                if (mRetryCount >= MAX_RETRIES - 1) {
                    // fail - at least for now
                    incrementRetryCount();
                    orphanRunnable();
                } else { // not at retry max yet.
                    incrementRetryCount();
                    continueProcessing();
                }
            } else {// Retry for the first time
                mIsRetrying = true;
                continueProcessing();
            }
        }
    }

    private void buildMetricsObject() {
        // The run count carries over. Event, chunk and retry counts restart at zero for each run.
        int processCount = mProcessingMetrics.getNumOfProcessingRuns();
        processCount++;
        mProcessingMetrics = new ProcessingMetrics();
        mProcessingMetrics.setNumOfProcessingRuns(processCount);
    }

    private List<List<ConsumptionEventBase>> getNewData() {
        List<ConsumptionEventBase> list = mDataSource.getConsumptionEvents();
        if (list == null || list.size() == 0) {
            return null;
        }
        // For example, 250 events give chunks of 100, 100 and 50. Null or empty input returns
        // null, so run() ends the run at once.
        List<List<ConsumptionEventBase>> lists = ListUtils.partition(list, CHUNK_COUNT);
        LinkedList<List<ConsumptionEventBase>> chunkList = new LinkedList<>(lists);
        return chunkList;
    }

    @Override
    public final boolean isSuccess(final String response) {
        Log.d(TAG, "isSuccess():response=" + response);
        final Type responseType = GsonUtilities.getUndefinedResponseType();
        final boolean readUnknownProperties = false;
        final boolean failOnFailure = true;
        WebServiceResponse processResponse;
        try {
            processResponse = Utilities.processResponse2(response, mContext, responseType, readUnknownProperties, failOnFailure);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to parse in Consumption Events return.");
            e.printStackTrace();
            return false;
        }
        boolean successFlag = false;
        if (processResponse != null) {
            int code = processResponse.getStatus().getCode();
            boolean createdUpdatedCode = code == 200 || code == 201;
            successFlag = createdUpdatedCode;
        }
        return successFlag;
    }

    private void continueProcessing() {
        if (isDataPresent()) {
            run();
        } else {
            orphanRunnable();
        }
    }

    private void removeCurrentList() {
        // The head chunk's events are counted before it is removed.
        if (isDataPresent()) {
            int numChunksProc = mProcessingMetrics.getNumChunksProcessed();
            mProcessingMetrics.setNumChunksProcessed(numChunksProc + 1);
            int numEventsProcessed = mProcessingMetrics.getNumEventsProcessed();
            mProcessingMetrics.setNumEventsProcessed(numEventsProcessed + mChunkedList.get(0).size());
            mChunkedList.remove(0);
        } else {
            mChunkedList = null;
        }
        // An emptied list becomes null, so isDataPresent is false and continueProcessing ends the
        // run.
        if (mChunkedList != null && mChunkedList.size() == 0) {
            mChunkedList = null;
        }
    }


    private boolean isDataPresent() {
        return mChunkedList != null && mChunkedList.size() > 0;
    }

    /**
     * Every end of a run, delivered or given up, passes through here and reports to the data
     * source.
     */
    void orphanRunnable() {
        mIsProcessing = false;
        mChunkedList = null;
        mIsRetrying = false;
        mProcessingMetrics.setIsProcessing(false);
        resetRetry();
        mDataSource.processingComplete(mProcessingMetrics);
    }

    private void incrementRetryCount() {
        int count = mRetryCount;
        count++;
        mRetryCount = count;

        int retryCount = mProcessingMetrics.getNumOfRetries();
        retryCount++;
        mProcessingMetrics.setNumOfRetries(retryCount);
    }

    private void resetRetry() {
        mIsRetrying = false;
        mRetryCount = 0;
    }

    private void storeNewData() {
        mChunkedList = getNewData();
    }

}
