/*
 * Shows the signed-in user's settings list and coordinates the web calls behind it. Every
 * asynchronous call reports back to the single onTaskResponse, so _currentStage records which call
 * is outstanding and must be set before that call's response can arrive. On start the user is
 * loaded, then read again to learn the Facebook link flag. Child screens return result codes to
 * onActivityResult. These trigger a profile save, a user reload followed by opening a page, or a
 * language change that saves, clears caches and restarts from the main screen. _progress is
 * created before a call and dismissed when its response is handled.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerHelper;
import org.velmevio.idiscipleapp.application.VelmeVioApplication;
import org.velmevio.idiscipleapp.constants.android.ResultConstants;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.CacheUtil;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

@SuppressWarnings("PMD.TooManyMethods")
/**
 * This activity shows the settings of the signed in user. From this screen,
 * <br><br>
 *  - A user can change the language of the app<br>
 *  - A user can manage their notifications<br>
 *  - A user can manage their email preferences<br>
 *  - A user can log out of the app<br>
 */
public class SettingsActivity extends BaseActivity implements ITaskResponseListener {
    // Constants
    private static final String TAG = "AccountFragment";

    // UI related List Page constants
    public static final int ACCOUNT_PAGE_NOTIFICATIONS = 4;

    // BindView Objects
    @BindView(R.id.settings_list_item_language)
    LinearLayout mListItemLanguage;
    @BindView(R.id.settings_list_item_notifications)
    LinearLayout mListItemNotifications;
    @BindView(R.id.settings_list_item_email_prefs)
    LinearLayout mListItemEmailPrefs;
    @BindView(R.id.settings_list_item_logout)
    LinearLayout mListItemLogout;

    // List Page hierarchy related variables
    private enum LifeCycleStage {
        /**
         * Tells onTaskResponse how to read the next response. UNDEFINED means no response is
         * expected, and one that arrives anyway is only logged.
         */
        UNDEFINED,
        INITIAL_USER_LOAD,
        USER_REFRESH,
        USER_SAVE,
        IS_USER_LINKED_TO_FACEBOOK,
        LANGUAGE_CHANGED
    }

    /**
     * Starts as an empty User, so the getter and the Facebook flag setter have an object before
     * the first load finishes. processReadUser replaces it.
     */
    private User _user=new User();
    private LifeCycleStage _currentStage= LifeCycleStage.UNDEFINED;
    private ProgressDialogFragment _progress;
    /**
     * Destination code read from a refresh result and acted on once the reload completes, then
     * reset to -1. For example, 4 (ACCOUNT_PAGE_NOTIFICATIONS) reopens the notifications screen.
     */
    private int _nextActivityCode;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // Load the top and bottom navigation views.
        loadBottomNav(R.id.action_overflow);

        // The click handlers use the views bound by ButterKnife.bind above, so this must come
        // after it.
        setListEventHandlers();

        // Set before loadUser so that the read response is handled as the initial load.
        _currentStage = LifeCycleStage.INITIAL_USER_LOAD;

        String title = getString(R.string.menu_title_settings);
        setTitleTextWithBack(title);

        loadUser();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utilities.setContext(this);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult():requestCode=" + requestCode + ":resultCode=" + resultCode +
                ":data=" + data);
        // Routing uses the result code, not the request code. A refresh reloads the user and then
        // opens a page.
        switch (resultCode) {
            case ResultConstants.RESULT_SAVE_PROFILE: {
                saveProfile();
                // A false return means no request went out. The stage is cleared and the dialog
                // opened by saveProfile is dismissed here, because no response will arrive to
                // dismiss it.
                if (UserProfileController.getInstance().save(this, this, true)) {
                    _currentStage = LifeCycleStage.USER_SAVE;
                }
                else {
                    _currentStage= LifeCycleStage.UNDEFINED;
                    if (_progress != null) {
                        _progress.dismiss();
                    }
                }
                break;
            }
            case ResultConstants.RESULT_REFRESH: {
                // A refresh result must carry an Intent. A missing extra gives -1, which
                // onTaskResponse logs as an unexpected destination.
                _nextActivityCode = data.getIntExtra(
                        "org.velmevio.idiscipleapp.constants.result.returner", -1);
                _currentStage= LifeCycleStage.USER_REFRESH;
                loadUser();
                break;
            }
            case ResultConstants.RESULT_LANGUAGE_CHANGE: {
                saveProfile2();
                // Same as the save path, but the LANGUAGE_CHANGED stage keeps the dialog open
                // through the response.
                if (UserProfileController.getInstance().save(this, this, true)) {
                    _currentStage = LifeCycleStage.LANGUAGE_CHANGED;
                }
                else {
                    _currentStage= LifeCycleStage.UNDEFINED;
                    if (_progress != null) {
                        _progress.dismiss();
                    }
                }
                break;
            }
            default: {
                Log.w(TAG, "Unexpected result code: "+resultCode);
                break;
            }
        }
    }

    private void setListEventHandlers() {
        mListItemLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showLanguage();
            }
        });

        mListItemNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showNotifications();
            }
        });

        mListItemEmailPrefs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showEmailPrefs();
            }
        });

        mListItemLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                logoutUser();
            }
        });
    }

    /**
     * This method reads the current user to check whether the user is linked
     * to a Facebook account.
     */
    private void makeUserMeCall() {
        Log.d(TAG, "makeUserMeCall()");
        // Set first so that the response from readCurrentUser is routed to
        // processReadLinkedToFacebook.
        _currentStage= LifeCycleStage.IS_USER_LINKED_TO_FACEBOOK;
        final IUserServices services = ServicesFactory.getService(IUserServices.class);
        final WebServiceResponse<User> response;
        if (services != null) {
            response = services.readCurrentUser(this, this);
        }
        else {
            response = null;
        }
        // A non-null response returned directly by the call, rather than through onTaskResponse,
        // has its status shown in an error dialog.
        if (response != null) {
            Utilities.showErrorDialog(response.getStatus(), this);
        }
    }


    /**
     * This method shows a progress dialog and loads the current user.
     */
    private void loadUser()
    {
        Log.d(TAG, "loadUser()");
        // Replaces any earlier dialog reference; the response handler dismisses this one.
        _progress = DialogUtil.createProgressDialog(this);
        Utilities.loadUser(this, this);
    }

    @Override
    public final void onTaskResponse(final String response, final Object extra) {
        Log.d(TAG, "onTaskResponse():response=" + response + ":extra=" + extra);
        // For a language change the dialog stays up to cover the cache clear and restart.
        // processLanguageChanged dismisses it only on failure.
        if (_progress != null && _currentStage != LifeCycleStage.LANGUAGE_CHANGED) {
            _progress.dismiss();
        }
        // HANDLE THE RESPONSE DEPENDING ON THE CURRENT LIFE CYCLE STAGE OF THE FRAGMENT.
        switch (_currentStage) {
            case INITIAL_USER_LOAD: {
                Log.d(TAG, "onTaskResponse():Initial user load");
                // Cleared before makeUserMeCall, which sets its own stage.
                _currentStage = LifeCycleStage.UNDEFINED;
                processReadUser(response);
                Intent intent = getIntent();
                // Removes the profile-incomplete flag once the user has loaded, so this intent no
                // longer carries it.
                if (intent.getBooleanExtra("org.velmevio.idiscipleapp.constants.profile.incomplete", false)) {
                    getIntent().removeExtra("org.velmevio.idiscipleapp.constants.profile.incomplete");
                }
                makeUserMeCall();
                break;
            }
            case IS_USER_LINKED_TO_FACEBOOK: {
                processReadLinkedToFacebook(response);
                break;
            }
            case USER_SAVE: {
                Log.d(TAG, "onTaskResponse():User Save");
                processSaveProfile(response);
                break;
            }
            case USER_REFRESH: {
                Log.d(TAG, "onTaskResponse():User Refresh");
                // Trace: a child returns RESULT_REFRESH with returner 4. onActivityResult stores 4
                // and reloads. Here the user is processed, 4 matches ACCOUNT_PAGE_NOTIFICATIONS,
                // and the notifications screen opens. Any other value, including the -1 default,
                // is only logged.
                _currentStage = LifeCycleStage.UNDEFINED;
                processReadUser(response);
                switch (_nextActivityCode) {
                    case ACCOUNT_PAGE_NOTIFICATIONS: {
                        showNotifications();
                        break;
                    }
                    default: {
                        Log.e(TAG, "onTaskResponse():Unexpected destination activity code: "+
                                _nextActivityCode);
                        break;
                    }
                }
                // Reset so that a later response cannot reuse a stale destination code.
                _nextActivityCode=-1;
                break;
            }
            case LANGUAGE_CHANGED: {
                processLanguageChanged(response);
                break;
            }
            case UNDEFINED:
            default: {
                Log.e(TAG, "onTaskResponse():Undefined activity stage.");
                break;
            }
        }
    }

    @Override
    public final void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        AnalyticsFacade.INSTANCE.logScreenView(this, "Settings");
    }

    private void processReadLinkedToFacebook(final String response)
    {
        Log.d(TAG, "processReadLinkedToFacebook():response=" + response);
        WebServiceResponse<User> webResponse = Utilities.processResponse(response, _progress, this,
                GsonUtilities.getUserResponseType(), true, true);
        Log.d(TAG, "AccountFragment:processReadLinkToFacebook");
        if (webResponse != null) {
            User me = webResponse.getData();
            boolean userLinkedToFacebook = me.isUserLinkedToFacebook();
            // Only the link flag is copied; the rest of the already loaded _user is kept.
            _user.setUserLinkedToFacebook(userLinkedToFacebook);
        }
    }


    /* GETTERS AND SETTERS */
    private User getLoadedUser() {
        return _user;
    }

    private void processSaveProfile(final String response) {
        Log.d(TAG, "processSaveProfile():response=" + response);
        _currentStage = LifeCycleStage.UNDEFINED;
        Utilities.processResponse(response, _progress, this,
                GsonUtilities.getUserResponseType(), true, true);
        // Dropped once processResponse has been given it, so later code does not reuse this
        // dialog.
        _progress = null;
        // Clears the profile controller's dirty flag once the save response has been processed.
        UserProfileController.getProfileInstance().setIsDirty(false);
    }

    /**
     * This method processes the logic for when the call to "Read User" is made. The response
     * should contain information related to the currently logged in user. This information is
     * stored and used to update and cache the user profile.
     */
    private void processReadUser(final String response) {
        Log.d(TAG, "processReadUser():response=" + response);
        WebServiceResponse<User> webResponse = Utilities.processResponse(response, _progress, this,
                GsonUtilities.getUserResponseType(), true, true);
        if (webResponse != null) {
            _user = webResponse.getData();
            // The loaded user is pushed into the profile controller, which is then cached.
            UserProfileController.getInstance().update(_user);
            UserProfileController.cacheInstance();
        }
    }

    private void processLanguageChanged(final String response) {
        Log.d(TAG, "processLanguageChanged():response="+response);
        _currentStage = LifeCycleStage.UNDEFINED;
        // Unlike processResponse, this variant is not given the progress dialog, which stays open
        // until the branch below.
        WebServiceResponse<User> webResponse = Utilities.processResponse2(response, this,
                GsonUtilities.getUserResponseType(), true, true);
        int dataStatus = webResponse.getStatus().getCode();
        // A status other than 200 is only logged here; the method still goes on to getDataObject.
        if (dataStatus != 200) {
            Log.d(TAG, ""+dataStatus);
        }
        try {
            // Serves as the check on the response. A WebServiceException dismisses the dialog,
            // shows the error and returns before any cache is cleared or the radio stopped.
            User data = WebServiceUtil.getDataObject(getBaseContext(), webResponse);
        } catch (final WebServiceException e) {
            // An Exception was thrown reading the response
            Log.e(TAG, e.getMessage());
            if (_progress != null) {
                _progress.dismiss();
            }
            WebServiceUtil.tellUser(this, e);
            return;
        }
        // Clear the caches and restart from the main activity
        CacheUtil.clearCaches(this);
        // The radio is stopped before the restart, as logoutUser also does.
        RadioPlayerHelper.stopRadio(this);
        gotoMainActivity();
    }

    /* Handle UI Activity Events*/

    /**
     * This method shows a progress dialog and passes the user to the profile controller
     */
    private void saveProfile()
    {
        _progress= DialogUtil.createProgressDialog(this);
        UserProfileController.getInstance().updateAll(getLoadedUser());
    }

    private void saveProfile2()
    {
        // Differs from saveProfile only in the false argument passed to createProgressDialog; used
        // for the language change.
        _progress= DialogUtil.createProgressDialog(this, false);
        UserProfileController.getInstance().updateAll(getLoadedUser());
    }

    final void showLanguage() {
        Intent intent = new Intent(this, LanguageSelectActivity.class);
        // Request code 115. onActivityResult routes by result code, so the request code is not
        // checked on return.
        startActivityForResult(intent, 115);
    }

    /**
     * This method starts the Notifications activity.
     */
    final void showNotifications() {
        Intent intent = new Intent(this, NotificationsActivity.class);
        // The start page is ACCOUNT_PAGE_NOTIFICATIONS, the same value a refresh result uses to
        // reopen this screen.
        intent.putExtra("org.velmevio.idiscipleapp.constants.startpage",
                ACCOUNT_PAGE_NOTIFICATIONS);
        intent.putExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false);
        startActivityForResult(intent, 103);
    }

    /**
     * This method shows the Email Preferences Page
     */
    final void showEmailPrefs() {
        Intent intent = new Intent(this, EmailPrefsActivity.class);
        // Passes the same start page value as showNotifications.
        intent.putExtra("org.velmevio.idiscipleapp.constants.startpage",
                ACCOUNT_PAGE_NOTIFICATIONS);
        startActivityForResult(intent, 103);
    }

    /**
     * This method shows the Facebook Linking Page
     */
    final void showFacebookLinking() {
        Intent intent = new Intent(this, FacebookLinkingActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.constants.startpage",
                ACCOUNT_PAGE_NOTIFICATIONS);
        startActivityForResult(intent, 111);
    }

    private void logoutUser() {
        // The radio stops and the main-loaded flag is cleared before Utilities.logout runs.
        RadioPlayerHelper.stopRadio(this);
        VelmeVioApplication.setIsMainLoaded(false);
        Utilities.logout(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected final String getTag() {
        return TAG;
    }

}
