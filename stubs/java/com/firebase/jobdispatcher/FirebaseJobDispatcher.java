// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (com.firebase.jobdispatcher), not served here.
// Behaviour here: builds jobs and hands them to the driver, which runs the job's JobService in-process on the main
// looper after the trigger's window start (no Google Play services scheduler here).
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver mDriver;

    public FirebaseJobDispatcher(final GooglePlayDriver driver) {
        mDriver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(final Job job) {
        if (job.getService() == null || job.getTag() == null) {
            throw new IllegalArgumentException("A job needs a service and a tag.");
        }
        mDriver.schedule(job);
    }
}
