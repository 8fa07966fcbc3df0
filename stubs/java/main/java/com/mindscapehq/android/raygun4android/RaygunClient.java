// Stand-in for Raygun4Android 3.x's RaygunClient (main.java.com.mindscapehq.android.raygun4android), not served here.
// Behaviour here: nothing is sent to Raygun. Init keeps the application context; AttachExceptionHandler installs
// (once) a default uncaught-exception handler that keeps each crash in CRASHES (readable by tests) and then hands
// it on to the handler that was there before.
package main.java.com.mindscapehq.android.raygun4android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RaygunClient {
    public static final List<Throwable> CRASHES = Collections.synchronizedList(new ArrayList<Throwable>());

    private static Context sContext;

    private RaygunClient() {
    }

    public static synchronized void Init(final Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void AttachExceptionHandler() {
        if (sContext == null) {
            throw new IllegalStateException("RaygunClient.Init(Context) must be called before AttachExceptionHandler().");
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof RecordingHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new RecordingHandler(previous));
    }

    private static final class RecordingHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler mPrevious;

        RecordingHandler(final Thread.UncaughtExceptionHandler previous) {
            mPrevious = previous;
        }

        @Override
        public void uncaughtException(final Thread thread, final Throwable throwable) {
            CRASHES.add(throwable);
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, throwable);
            }
        }
    }
}
