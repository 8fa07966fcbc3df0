package org.velmevio.idiscipleapp;

import android.app.Activity;
import android.util.Log;

/**
 * Default handler for uncaught exceptions, installed by every activity. It logs the crash with the
 * activity that installed it and then hands the exception on to the handler that was the default
 * before (the platform's, which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();

    private final String mActivityName;
    private final Thread.UncaughtExceptionHandler mPreviousHandler;

    public CrashHandler(final Activity activity) {
        mActivityName = (activity != null) ? activity.getClass().getName() : null;

        // Each new activity installs a new handler, so skip earlier handlers of this class to
        // keep one link to the original handler.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashHandler) {
            previous = ((CrashHandler) previous).mPreviousHandler;
        }
        mPreviousHandler = previous;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName() + " (activity " + mActivityName + ")",
                throwable);

        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
