// Stand-in for firebase-jobdispatcher's JobService (com.firebase.jobdispatcher), which is not served here.
// Behaviour here: the Service the app's jobs extend. The stand-in driver creates it, attaches the application
// context as its base context and calls onStartJob; jobFinished tells the driver the job is done (and whether to run
// it again), after which the service is destroyed.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    private GooglePlayDriver mDriver;

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(final JobParameters job, final boolean needsReschedule) {
        if (mDriver != null) {
            mDriver.jobFinished(this, job, needsReschedule);
        }
    }

    final void attach(final Context context, final GooglePlayDriver driver) {
        attachBaseContext(context);
        mDriver = driver;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}
