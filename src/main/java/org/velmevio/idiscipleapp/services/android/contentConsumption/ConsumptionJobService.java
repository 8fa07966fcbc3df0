package org.velmevio.idiscipleapp.services.android.contentConsumption;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.models.ConsumptionEventBase;

/**
 * Handles one consumption event per job. The runnable pulls it through getConsumptionEvents and
 * reports back through processingComplete.
 */
public abstract class ConsumptionJobService extends JobService implements IAnalyticsDataSource {

    private static final String TAG = ConsumptionJobService.class.getSimpleName();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private JobParameters mJobParameters;
    private ConsumptionEventBase mConsumptionEvent;
    private HandlerThread mHandlerThread;
    private boolean mIsHandlersDestroyed;

    public ConsumptionJobService() {
    }

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "onStartJob()");
        mJobParameters = jobParameters;
        // Must be set before the runnable is posted, since run() reads it through
        // getConsumptionEvents.
        mConsumptionEvent = getConsumptionEvent(jobParameters.getExtras());
        Context context = this;
        Runnable runnable = getRunnable(context, this);
        // Replaces the main-looper handler, so the runnable and its service call start on the
        // background thread.
        initializeHandler();
        mHandler.post(runnable);
        return true;
    }

    public abstract ConsumptionEventBase getConsumptionEvent(Bundle extras);

    public abstract Runnable getRunnable(Context context, IAnalyticsDataSource dataSource);

    /**
     * Synchronized with processingComplete because a stop and a completion can arrive from
     * different threads. Returning true asks for the job to be rescheduled.
     */
    @Override
    public final synchronized boolean onStopJob(JobParameters jobParameters) {
        Log.d(TAG, "onStopJob()");
        destroyHandler();
        return true;
    }

    @Override
    public final List<ConsumptionEventBase> getConsumptionEvents() {
        List<ConsumptionEventBase> list = new ArrayList<>();
        list.add(mConsumptionEvent);
        return list;
    }

    @Override
    public final synchronized void processingComplete(ProcessingMetrics metrics) {
        destroyHandler();
        jobFinished(mJobParameters, false);
    }

    private void initializeHandler() {
        mIsHandlersDestroyed = false;
        mHandlerThread = new HandlerThread("ConsumptionJobServiceHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private void destroyHandler() {
        if (mIsHandlersDestroyed) {
            return;
        }
        // Set before teardown so a second call from stop or completion does nothing.
        mIsHandlersDestroyed = true;
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }
}
