// Stand-in for firebase-jobdispatcher's Trigger (com.firebase.jobdispatcher), which is not served here.
// Behaviour here: an execution window in seconds from scheduling; the stand-in driver runs the job at the window
// start.
package com.firebase.jobdispatcher;

public final class Trigger {
    private final int mWindowStart;

    private Trigger(final int windowStart) {
        mWindowStart = windowStart;
    }

    public static Trigger executionWindow(final int windowStart, final int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("Window start must be >= 0 and window end >= window start.");
        }
        return new Trigger(windowStart);
    }

    int getWindowStart() {
        return mWindowStart;
    }
}
