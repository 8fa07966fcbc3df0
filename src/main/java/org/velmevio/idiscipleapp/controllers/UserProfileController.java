/*
 * Keeps one shared controller for the signed-in user: a User object exchanged with the web
 * service, a locally edited Profile, to-do items, a Bible bookmark, font data, the session token
 * and password fields. getInstance builds it lazily, first trying to rebuild it with Gson from a
 * JSON file in the app's private files directory named after this class, which only works once
 * setContext has been called. prepareUser and updateAll copy Profile fields into a User before it
 * is posted or adopted; update copies a User back into the Profile and rewrites the cache. logout
 * remembers the first email, swaps in a blank instance and deletes the cache file.
 */
package org.velmevio.idiscipleapp.controllers;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.FontData;
import org.velmevio.idiscipleapp.models.Profile;
import org.velmevio.idiscipleapp.models.ToDoItem;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * This class is a singleton, as it is a representation of a single user in the system.
 * 
 * Any other objects which needs the UserProfile object should query this class for it.
 * 
 * This class synchronizes data between various models.
 * 
 */
public final class UserProfileController implements Serializable {
	private static final long serialVersionUID = -5269530604488802702L;
	/**
	 * The shared instance, assigned by getInstance, readFromCache or logout; being static, Gson
	 * leaves it out of the cached JSON.
	 */
	private static UserProfileController theInstance;
	private User _currentUser = new User();
	private final List<ToDoItem<?>> _toDoItems = new ArrayList<ToDoItem<?>>();
	private final Profile _profile = new Profile();
	private final BibleBookmark _bibleBookmark = new BibleBookmark();
	private FontData _fontData = new FontData();
	private String _sessionToken;
	private static final String TAG = "UserProfileController";
	/**
	 * Static, so it is not written to the cache; every instance field, including the session token
	 * and password, is.
	 */
	private static Context theContext;
	private String _recommendedPassword;
	private String _password;
	private boolean _isChangePasswordShowing = false;

	public String getSessionToken() {
		return _sessionToken;
	}

	/**
	 * The token is stored even when null or empty; in that case a warning is logged first.
	 */
	public void setSessionToken(final String sessionToken) {

		Log.d(TAG, "setSessionToken():sessionToken="
				+ (sessionToken == null ? "null" : "<hidden>"));
		if (null == sessionToken || sessionToken.isEmpty()) {
			Log.w(TAG, "Session was invalidated.");
			// The caught exception carries the current stack trace, so the debug log shows which
			// call cleared the session.
			try {
				throw new IllegalAccessException();
			} catch (Exception e) {
				Log.d(TAG, "Session invalidation event.", e);
			}
		}

		this._sessionToken = sessionToken;
	}

	private List<ToDoItem<?>> getToDoItems() {
		return _toDoItems;
	}

	private User getCurrentUser() {
		return _currentUser;
	}

	private Profile getProfile() {
		return _profile;
	}

	/**
	 * Instances come only from getInstance, logout, or Gson calling this constructor through
	 * reflection in readFromCache.
	 */
	private UserProfileController() {
	}

	/**
	 * If no context is set yet, readFromCache returns false and a blank instance is created; a
	 * later setContext does not reload the cache, because the instance is no longer null.
	 */
	public static UserProfileController getInstance() {
		if (null == theInstance) {
			Log.d(TAG,
					"User profile instance was null. Trying to read from file cache.");
			if (!readFromCache()) {
				Log.d(TAG, "User profile cache was empty. Creating new.");
				theInstance = new UserProfileController();
			}
		}
		return theInstance;
	}

	/**
	 * Only nulls count as missing, so an empty first name still passes.
	 */
	public boolean isAccountInfoRequired() {
		return (_currentUser.getPassword() == null)
				|| (_currentUser.getFirstName() == null)
				|| (_currentUser.getLastName() == null);
	}

	public boolean hasPassword() {
		return _currentUser.hasPassword();
	}

	public String getShareToken() {
		return _currentUser.getShareToken();
	}

	/**
	 * Copies Profile into the current User, then posts it. A non-null service response is treated
	 * as an error: its status is shown in a dialog and false is returned. Unlike saveDirect,
	 * nothing is written to the cache here.
	 */
	public boolean save(final Context context,
			final ITaskResponseListener listener,
			final boolean shouldUpdateCategories) {
		prepareUser(shouldUpdateCategories);
		Log.d(TAG, "save():Now profile=" + getProfile());
		WebServiceResponse<User> response = ServicesFactory.getService(
				IUserServices.class).postUserProfile(getCurrentUser(), context,
				listener);
		if (response != null) {
			Utilities.showErrorDialog(response.getStatus(), context);
		}
		return response == null;
	}

	/**
	 * Posts the current User as it stands, without copying Profile fields into it, after writing
	 * the cache.
	 */
	public void saveDirect(final Context context,
			final ITaskResponseListener listener,
			final boolean shouldUpdateCategories) {
		getCurrentUser().setShouldUpdateCategories(shouldUpdateCategories);
		cacheInstance();
		WebServiceResponse<User> response = ServicesFactory.getService(
				IUserServices.class).postUserProfile(getCurrentUser(), context,
				listener);
		if (response != null) {
			Utilities.showErrorDialog(response.getStatus(), context);
		}
	}

	/**
	 * Each list is cleared before refilling, so the User's answers, contributors and terms mirror
	 * the Profile's arrays exactly. Only the birth year is copied here, not names, birth month or
	 * day.
	 */
	private void prepareUser(final boolean shouldUpdateCategories) {
		// Answers
		getCurrentUser().getAnswers().clear();
		getCurrentUser().getAnswers().addAll(
				Utilities.convertToArray(getProfile().getAnswers()));

		// Contributors
		getCurrentUser().getContributors().clear();
		getCurrentUser().getContributors().addAll(
				Utilities.convertToArray(getProfile().getContributors()));

		// Terms
		getCurrentUser().getTerms().clear();
		getCurrentUser().getTerms().addAll(
				Utilities.convertToArray(getProfile().getCategories()));

		// Date of birth
		getCurrentUser().setYearOfBirth(getProfile().getBirthYear());

		// Push notifications
		getCurrentUser().setPushNotificationsOn(
				getProfile().isPushNotificationsOn());
		getCurrentUser().setPushNotificationsMyFeed(
				getProfile().isPushNotificationsMyFeed());
		getCurrentUser().setPushNotificationsNews(
				getProfile().isPushNotificationsNews());
		getCurrentUser().setPushNotificationsTopSermons(
				getProfile().isPushNotificationsTopSermons());
		getCurrentUser().setPushNotificationsTrending(
				getProfile().isPushNotificationsTrending());
		getCurrentUser().setPushNotificationsVerseOfTheDay(
				getProfile().isPushNotificationsVerseOfTheDay());

		// flag for whether categories were selected
		getCurrentUser().setShouldUpdateCategories(shouldUpdateCategories);

		getCurrentUser().set_isSubscribedVodNewsletter(
				getProfile().get_isSubscribedVodNewsletter());
		getCurrentUser().set_hasSetVodNL(getProfile().get_hasSetVodNL());

		// newsletter subscriptions
		getCurrentUser().setIsSubscribedVelmeVioUpdates(
				getProfile().isSubscribedVelmeVioUpdates());
		getCurrentUser().setIsSubscribedPartnerEmail(
				getProfile().isSubscribedPartnerEmail());
		getCurrentUser().setIsSubscribedVelmeVioNewsletter(
				getProfile().isSubscribediDiscipleNewsletter());
		getCurrentUser().setIsUnsubscribeFromAllEmails(
				getProfile().isUnsubscribeFromAllEmails());
		getCurrentUser().setUnsubscribeFromAllEmailsReason(
				getProfile().getUnsubscribeFromAllEmailsReason());

		// has seen questionnaire
		getCurrentUser().setHasSeenQuestionnaire(
				getProfile().hasSeenQuestionnaire());
	}

	/**
	 * Fills the given user from the shared Profile, then adopts it through update, which rebuilds
	 * the Profile from that user and caches it. Gender ends up null and the questionnaire is
	 * always marked as seen, whatever the Profile held.
	 */
	public void updateAll(final User user) {
		UserProfileController upc = UserProfileController.theInstance;
		Profile profile = UserProfileController.getProfileInstance();
		// Answers
		user.clearAnswers();
		SparseIntArray profileAnswers = profile.getAnswers();
		if (null != profileAnswers) {
			if (profileAnswers.size() > 0) {
				// SparseIntArray.get returns 0 for an absent key, so the copy happens when key -1
				// is missing or maps to 0; {3→1, -1→1} leaves the user's answers empty.
				if (profileAnswers.get(-1) == 0) {
					user.getAnswers().addAll(
							Utilities
									.convertToArray(profile.getAnswers()));
				}
			}
		}

		// Contributors
		user.clearContributors();
		SparseIntArray profileContributors = profile.getContributors();
		if (null != profileContributors) {
			if (profileContributors.size() > 0) {
				if (profileContributors.get(-1) == 0) {
					user.getContributors().addAll(
							Utilities.convertToArray(profile
									.getContributors()));
				}
			}
		}

		// Terms
		user.clearTerms();
		SparseIntArray profileCategories = profile.getCategories();
		if (null != profileCategories) {
			if (profileCategories.size() > 0) {
				if (profileCategories.get(-1) == 0) {
					user.getTerms().addAll(
							Utilities.convertToArray(profile.getCategories()));
				}
			}
		}

		// Gender
		user.setGender(null);

		// The Profile's first and last names must be non-null, as trim is called on them.
		user.setFirstName(profile.getFirstName().trim());
		user.setLastName(profile.getLastName().trim());
		user.setMonthOfBirth(profile.getBirthMonth());
		user.setDayOfBirth(profile.getBirthDay());
		user.setYearOfBirth(profile.getBirthYear());

		// Push notifications
		user.setPushNotificationsOn(profile.isPushNotificationsOn());
		user.setPushNotificationsMyFeed(profile
				.isPushNotificationsMyFeed());
		user.setPushNotificationsNews(profile
				.isPushNotificationsNews());
		user.setPushNotificationsTopSermons(profile
				.isPushNotificationsTopSermons());
		user.setPushNotificationsTrending(profile
				.isPushNotificationsTrending());
		user.setPushNotificationsVerseOfTheDay(profile
				.isPushNotificationsVerseOfTheDay());

		// newsletter subscriptions
		user.setIsSubscribedVelmeVioUpdates(getProfile()
				.isSubscribedVelmeVioUpdates());
		user.setIsSubscribedPartnerEmail(getProfile()
				.isSubscribedPartnerEmail());
		user.setIsSubscribedVelmeVioNewsletter(getProfile()
				.isSubscribediDiscipleNewsletter());
		user.setIsUnsubscribeFromAllEmails(getProfile()
				.isUnsubscribeFromAllEmails());
		user.setUnsubscribeFromAllEmailsReason(getProfile()
				.getUnsubscribeFromAllEmailsReason());
		user.set_hasSetVodNL(getProfile().get_hasSetVodNL());
		user.set_isSubscribedVodNewsletter(getProfile()
				.get_isSubscribedVodNewsletter());

		// has seen questionnaire
		user.setHasSeenQuestionnaire(true);
		// update replaces _currentUser with this user, so afterwards the singleton and the
		// argument are the same object.
		upc.update(user);
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(final String p) {
		this._password = p;
	}

	/**
	 * A null user is ignored. Otherwise the user becomes the current one and every listed Profile
	 * field is overwritten from it.
	 */
	public void update(final User user) {
		if (null == user) {
			return;
		}
		_currentUser = user;
		// Fresh arrays for answers, categories and contributors ensure no keys from an earlier
		// user survive the conversion.
		SparseIntArray answers = new SparseIntArray();
		_profile.setAnswers(Utilities.convertFromArray(user.getAnswers(),
				answers));
		_profile.setFirstName(user.getFirstName());
		_profile.setLastName(user.getLastName());
		_profile.setBirthYear(user.getYearOfBirth());
		_profile.setBirthMonth(user.getMonthOfBirth());
		_profile.setBirthDay(user.getDayOfBirth());
		_profile.setGender(user.getGender());
		_profile.setTimeZone(user.getTimeZone());
		SparseIntArray categories = new SparseIntArray();
		_profile.setCategories(Utilities.convertFromArray(user.getTerms(),
				categories));
		SparseIntArray contributors = new SparseIntArray();
		_profile.setContributors(Utilities.convertFromArray(user
				.getContributors(), contributors));
		_profile.setPushNotificationsOn(user.isPushNotificationsOn());
		_profile.setPushNotificationsMyFeed(user.isPushNotificationsMyFeed());
		_profile.setPushNotificationsNews(user.isPushNotificationsNews());
		_profile.setPushNotificationsTopSermons(user
				.isPushNotificationsTopSermons());
		_profile.setPushNotificationsTrending(user
				.isPushNotificationsTrending());
		_profile.setPushNotificationsVerseOfTheDay(user
				.isPushNotificationsVerseOfTheDay());
		// newsletter subscriptions
		_profile.setIsSubscribedVelmeVioUpdates(user
				.isSubscribediDiscipleUpdates());
		_profile.setIsSubscribedPartnerEmail(user.isSubscribedPartnerEmail());
		_profile.setIsSubscribedVelmeVioNewsletter(user
				.isSubscribedVelmeVioNewsletter());
		_profile.setIsUnsubscribeFromAllEmails(user
				.isUnsubscribeFromAllEmails());
		_profile.setUnsubscribeFromAllEmailsReason(user
				.getUnsubscribeFromAllEmailsReason());

		// VOD Newsletter
		_profile.seIsSubscribedVodNewsletter(user.get_isSubscribedVodNewsletter());
		_profile.setHasSetVodNL(user.get_hasSetVodNL());

		_currentUser.setHasSeenQuestionnaire(user.hasSeenQuestionnaire());
		_currentUser.setYearOfBirth(user.getYearOfBirth());
		_currentUser.setGender(user.getGender());
		// Caching after every update lets the next cold start read this user back through
		// getInstance.
		cacheInstance();
	}

	public static Profile getProfileInstance() {
		return getInstance().getProfile();
	}

	/**
	 * Only the in-memory instance is dropped; getInstance then reloads it from the cache file if
	 * one exists, so unsaved changes are lost but stored data is not.
	 */
	public static void reset() {
		theInstance = null;
		getInstance();
	}

	/**
	 * Needs theInstance to be non-null, since it is read directly. With no user or no emails it
	 * returns early and nothing is cleared.
	 */
	public static void logout() {
		User u = theInstance.getCurrentUser();
		if (null == u) {
			return;
		}

		List<String> uEmails = u.getEmails();

		if (null == uEmails || 0 == uEmails.size()) {
			return;
		}

		String email = theInstance.getCurrentUser().getEmails().get(0);
		// The first email is kept under LOGIN_EMAIL so it outlives the cleared profile.
		Utilities.saveToSharedPreferences(UserProfileController.getContext(), "LOGIN_EMAIL", email);

		theInstance = null;
		theInstance = new UserProfileController();
		// Passing null here logs the session invalidation. The blank instance is not cached, so
		// once the file is deleted a new process also starts blank.
		theInstance.setSessionToken(null);
		deleteCache();
	}

	public static User getUserInstance() {
		return getInstance().getCurrentUser();
	}

	public static List<ToDoItem<?>> getToDoInstance() {
		return getInstance().getToDoItems();
	}

	/**
	 * The list is refilled in place, so references already handed out by getToDoInstance see the
	 * new items. A null argument fails only after the old items are cleared. The items are not
	 * written to the cache here.
	 */
	public static void updateToDoItems(
			final List<ToDoItem<?>> toDoItems) {
		getInstance().getToDoItems().clear();
		getInstance().getToDoItems().addAll(toDoItems);
	}

	/**
	 * getInstance never returns null, so the result depends only on the token being non-null and
	 * non-empty.
	 */
	public static boolean isLoggedIn() {
		return null != UserProfileController.getInstance()
				&& valid(UserProfileController.getInstance().getSessionToken());
	}

	private static boolean valid(final String sessionToken) {
		return null != sessionToken && sessionToken.length() > 0;
	}

	public BibleBookmark getBibleBookmark() {
		return _bibleBookmark;
	}

	public void setFontData(final FontData fd) {
		_fontData = fd;
	}

	public FontData getFontData() {
		return _fontData;
	}

	/**
	 * Targets the same file name cacheInstance writes. It does nothing without a context, and a
	 * failed delete goes unreported.
	 */
	public static void deleteCache() {
		if (getContext() != null) {
			File f = new File(getContext().getFilesDir().getPath(),
					UserProfileController.class.getName());
			f.delete();
		}
	}

	/**
	 * Serialises the shared instance, not any particular receiver. Without a context it returns
	 * silently; any exception is printed and swallowed. The finally block closes the streams again
	 * in case an earlier step threw.
	 */
	public static void cacheInstance() {
		FileOutputStream out = null;
		Writer writer = null;
		try {
			Log.d(TAG, "cacheInstance()");
			if (null == getContext()) {
				return;
			}
			out = getContext().openFileOutput(
					UserProfileController.class.getName(), Context.MODE_PRIVATE);

			writer = new OutputStreamWriter(out);
			Gson gson = new Gson();
			// If theInstance is null the file holds the JSON null, which readFromCache later reads
			// back as null and reports as false.
			writer.write(gson.toJson(theInstance));
			writer.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Utilities.closeStream(writer);
			Utilities.closeStream(out);
		}
	}

	/**
	 * Missing files, I/O errors and malformed JSON all return false and leave theInstance as it
	 * was. On success, fields absent from the JSON keep their initial values from the no-argument
	 * constructor.
	 */
	public static boolean readFromCache() {
		FileInputStream in = null;
		InputStreamReader reader = null;
		try {
			if (null == getContext()) {
				Log.e(TAG, "Can't read file. No context present.");
				try {
					// As in setSessionToken, the exception only puts a stack trace into the debug
					// log.
					throw new IllegalAccessException();
				} catch(Exception e) {
					Log.d(TAG, "No context event.", e);
				}
				return false;
			}
			in = getContext().openFileInput(
					UserProfileController.class.getName());

			reader = new InputStreamReader(in);
			Gson gson = new Gson();
			theInstance = gson.fromJson(reader, UserProfileController.class);
			reader.close();
			in.close();
		} catch (FileNotFoundException e) {
			// ignore
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (JsonParseException e) {
			e.printStackTrace();
			return false;
		} finally {
			Utilities.closeStream(reader);
			Utilities.closeStream(in);
		}
		return theInstance != null;
	}

	public static Context getContext() {
		return theContext;
	}

	public static void setContext(final Context context) {
		theContext = context;
	}

	public String getRecommendedPassword() {
		return _recommendedPassword;
	}

	public void setRecommendedPassword(String _recommendedPassword) {
		this._recommendedPassword = _recommendedPassword;
	}

	public boolean getIsChangePasswordShowing() {
		return _isChangePasswordShowing;
	}

	public void setIsChangePasswordShowing(boolean _isChangePasswordShowing) {
		this._isChangePasswordShowing = _isChangePasswordShowing;
	}

	/**
	 * Free means the status is not exactly "Trial", "Active" or "Canceling"; the match is
	 * case-sensitive, so "active" or "Expired" both give true. The status is read from the shared
	 * user, not this object, and must be non-null.
	 */
	public boolean isFreeUser() {
		String status = UserProfileController.getUserInstance().getStatus();
		return !(status.equals("Trial") || status.equals("Active") 
				|| status.equals("Canceling"));
	}
}
