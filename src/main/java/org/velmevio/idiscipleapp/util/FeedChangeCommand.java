package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.pattern.command.ICommand;

/**
 * Class carries out the business logic associated with a change
 * of the feed. The only logic required at this point is:
 * 1. Cache the user information
 * 2. Clear old caches
 * 3. Refresh the feed message screen
 */
public class FeedChangeCommand implements ICommand {

	/**
	 * The profile is cached before caches are cleared, and the broadcast is sent last, after the
	 * clear.
	 */
	@Override
	public final void execute(final Context context) throws CommandException {
		// Track the start
		Log.d(TAG, "execute()");

		// Store context
		mContext = context;

		// Cache the user information
		UserProfileController.cacheInstance();

		// Clear any old cached information
		CacheUtil.clearCaches(mContext);

		// Refresh the feeds screen
		refreshFeedScreen();
	} // end execute( )


    /**
     * Implicit broadcast carrying only an action string. Receivers must register for this exact
     * action.
     */
    private void refreshFeedScreen() {
	    Log.d(TAG, "refreshFeedScreen()");
        // Create an intent
        final Intent intent = new Intent("org.velmevio.idiscipleapp.feed.updated");

        // Send the broadcast
        mContext.sendBroadcast(intent);
    } // end refreshFeedScreen( )


    /**
     * Set by execute(). refreshFeedScreen() needs it assigned first.
     */
    private Context mContext;

	private String TAG = FeedChangeCommand.class.getSimpleName();

} // end class
