// Stand-in for firebase-jobdispatcher's GooglePlayDriver (com.firebase.jobdispatcher), which is not served here.
// Behaviour here: there is no Google Play services scheduler on this host; this driver runs jobs in-process: after
// the trigger's window start it creates the job's JobService, attaches the application context to it and calls
// onStartJob, all on the main looper (see FirebaseJobDispatcher).
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GooglePlayDriver {
    private static final String TAG = "GooglePlayDriver";

    private final Context mContext;

    public GooglePlayDriver(final Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Runs the job once its window opens: seconds from now, on the main looper. */
    void schedule(final Job job) {
        final Trigger trigger = job.getTrigger();
        final long delayMillis = trigger != null ? trigger.getWindowStart() * 1000L : 0L;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                start(job);
            }
        }, delayMillis);
    }

    private void start(final Job job) {
        final JobService service;
        try {
            service = job.getService().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.e(TAG, "Cannot create job service " + job.getService().getName(), e);
            return;
        }
        service.attach(mContext, this);
        service.onCreate();
        service.onStartJob(job);
    }

    /** Called through JobService.jobFinished: a job that asks for it is run again after its window start. */
    void jobFinished(final JobService service, final JobParameters job, final boolean needsReschedule) {
        service.onDestroy();
        if (needsReschedule && job instanceof Job) {
            schedule((Job) job);
        }
    }
}
