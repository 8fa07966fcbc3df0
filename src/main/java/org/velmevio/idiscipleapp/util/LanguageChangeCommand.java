package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.pattern.command.ICommand;

/**
 * Class carries out the business logic associated with a change
 * of the user's language on the server. The logic required is:
 * 1. Store the new language for the user and as the selected application language
 * 2. Cache the user information
 * 3. Clear old caches, which hold content in the old language
 * 4. Refresh the feed screen
 */
public class LanguageChangeCommand implements ICommand {

	/**
	 * Set the id of the new language ("1" English, "2" Spanish as a number).
	 */
	public final void setNewLanguage(final int languageId) {
		mNewLanguageId = languageId;
	}

	@Override
	public final void execute(final Context context) throws CommandException {
		// Track the start
		Log.d(TAG, "execute():languageId=" + mNewLanguageId);

		// Store the new language
		UserProfileController.getUserInstance().setLanguageId(mNewLanguageId);
		LanguageUtil.saveSelectedLocale(context, LanguageUtil.getLocaleForLanguage(String.valueOf(mNewLanguageId)));

		// Cache the user, clear the caches in the old language and refresh the feed screen
		new FeedChangeCommand().execute(context);
	} // end execute( )


	private int mNewLanguageId;

	private String TAG = LanguageChangeCommand.class.getSimpleName();

} // end class
