package org.velmevio.idiscipleapp.util;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class monitors elapsed time.
 */
public class ElapsedTimeTimer implements Serializable {

	/**
	 * Constructor initialize a new timer
	 */
	public ElapsedTimeTimer() {
	} // end default constructor( )


	/**
	 * Constructor initialize a named timer
	 *
	 * @param name name of the timer
	 * @param id   unique ID of the timer
	 */
	public ElapsedTimeTimer(final String name, final int id) {
		mName = name;
		mId = id;
	} // end constructor( )


	/**
	 * The goal of this function is to:
	 * 1. Start the timer
	 */
	public void start() {
		// Display a debug message
		Log.d(TAG, "start() name=" + mName + " id=" + mId);

		mIsRunning = true;

		// start() drops earlier splits, while reStart() keeps them.
		mSplits = new ArrayList<>();

		// Remember the current time
		mStartTime = System.currentTimeMillis();
	} // end start( )


	/**
	 * The goal of this function is to:
	 * 1. Restart the timer, keeping previous split times
	 */
	public void reStart() {
		// Display a debug message
		Log.d(TAG, "reStart() name=" + mName + " id=" + mId);

		// Is the clock running or paused from a previous start?
		if (mIsRunning) {
			// Clock was previously running
			// Remember the prior current time
			long splitMS = getCurrentElapsedTimeMilliseconds();

			// Accumulate the split time
			mSplits.add(splitMS);
		} // end if

		// When paused, no split is added here, because pause() already recorded the last running
		// span.
		mIsRunning = true;

		// Remember the current time
		mStartTime = System.currentTimeMillis();
	} // end reStart( )


	/**
	 * The goal of this function is to:
	 * 1. Pause the timer
	 */
	public void pause() {
		// Display a debug message
		Log.d(TAG, "pause() name=" + mName + " id=" + mId);

		// Is the clock already paused?
		if (mIsRunning) {

			// Remember the current time
			long splitMS = getCurrentElapsedTimeMilliseconds();

			// Accumulate the split time
			mSplits.add(splitMS);

			// Guarded by mIsRunning, so a second pause() adds no duplicate split.
			mIsRunning = false;
		} // end if
	} // end pause( )


	/**
	 * The goal of this function is to:
	 * 1. Return the elapsed time in seconds.
	 *
	 * @return elapsed time in seconds
	 */
	public final long getElapsedTimeSeconds() {
		// Calculate elapsed seconds
		// Did we pause the timer previously?
		long currentSeconds = 0;
		final String TAG2 = TAG;
		
		Log.d(TAG2, "getElapsedTimeSeconds() name=" + mName + " id=" + mId);
		if (this.mIsRunning) {
			currentSeconds = getCurrentElapsedTimeSeconds();
			Log.d(TAG2, "getElapsedTimeSeconds() mIsRunning=true" + "current" + "Seconds=" + currentSeconds);
		} else {
			Log.d(TAG2, "getElapsedTimeSeconds() mIsRunning=false");
		} // end if

		// Add up any split times
		long splitTotal = getSplitTotal();

		// Running time and splits are cut to whole seconds separately. A 1500 ms split plus 1600
		// ms running gives 1 + 1 = 2, not 3.
		long totalSeconds = currentSeconds + splitTotal;

		Log.d(TAG2, "getElapsedTimeSeconds() splitTotal=" + splitTotal);
		Log.d(TAG2, "getElapsedTimeSeconds() totalSeconds=" + totalSeconds);

		// Return elapsed time in seconds
		return totalSeconds;
	} // end getElapsedTime( )


	/**
	 * The goal of this function is to:
	 * 1. Return the elapsed time since the timer began.
	 *
	 * @return elapsed time in seconds
	 */
	private long getCurrentElapsedTimeSeconds() {
		// Calculate elapsed seconds
		// Return elapsed time in seconds
		return (System.currentTimeMillis() - mStartTime) / 1000;
	} // end getCurrentElapsedTimeSeconds( )


	/**
	 * The goal of this function is to:
	 * 1. Return the elapsed time since the timer began.
	 *
	 * @return elapsed time in milliseconds
	 */
	private long getCurrentElapsedTimeMilliseconds() {
		// Calculate elapsed milliseconds
		// Return elapsed time in milliseconds
		return (System.currentTimeMillis() - mStartTime);
	} // end getCurrentElapsedTimeMilliseconds( )


	/**
	 * The goal of this function is to:
	 * 1. Return the total of the split times in seconds.
	 *
	 * @return elapsed time in seconds
	 */
	private long getSplitTotal() {
		// Clear total
		long costTotal = 0;

		// Iterate through the list of split times
		for (Long split : mSplits) {
			// Add to total
			costTotal += split;
		} // end for

		// Splits are summed in milliseconds before dividing, so 700 ms + 800 ms gives 1 second
		// rather than 0.
		return costTotal / 1000;
	} // end getSplitTotal( )
	

	// Define fields
	private static final String TAG = ElapsedTimeTimer.class.getSimpleName();
	private String mName = "Unnamed Timer";
	/**
	 * Wall-clock value from System.currentTimeMillis(), so a change to the device clock changes
	 * the measured span.
	 */
	private long mStartTime;                    // Capture the start time
	/**
	 * False until start() or reStart(). While false, getElapsedTimeSeconds() reports splits only.
	 */
	private boolean mIsRunning;                       // Is the clock runnung
	private int mId = -1;                   // Id for the timer
	/**
	 * Each entry is one running span in milliseconds. Only start() empties it.
	 */
	private List<Long> mSplits = new ArrayList<>();    // Split times of elapsed time

} // end class
