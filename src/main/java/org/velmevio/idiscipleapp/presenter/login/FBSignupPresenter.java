package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.IView;
import org.velmevio.idiscipleapp.activity.login.ISignupView;
import org.velmevio.idiscipleapp.controllers.AuthenticationControllerFactory;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.impl.FacebookController;
import org.velmevio.idiscipleapp.helper.analytics.FacebookAnalyticsHelper;
import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.Profile;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

/**
 * The <code>FBSignupPresenter</code> class is used to help
 * facilitate the sign up via a facebook user sign up.
 *
 */
@Deprecated
public class FBSignupPresenter implements IFbSignUpPresenter, ITaskResponseListener {
    private static final String TAG = "FBSignupPresenter";

    /**
     * The constructor and orphanPresenter both set Started. Only Started (account response) and
     * Saving (save callback) are acted on; other states are ignored.
     */
    private enum State { NotStarted, Started, Saving, Authenticated}

    /**
     * Both keys live in the activity's private preferences (getPreferences), so they are scoped to
     * that activity class.
     */
    private static final String FB_CREATE_ATTEMPT_KEY = "FBCreate";
    private static final String FB_ACCOUNT_EXISTS_KEY = "FBAccountExists";

    private Activity mContext;
    private ISignupView mSignUpView;
    private State mState;
    private IAuthenticationController mAuthenticationController;
    private boolean mFbCreateAttempt;
    private boolean mFbAccountAlreadyExists;

    public FBSignupPresenter() {
        mState = State.Started;
    }

    // IFbSignUpPresenter Implementation

    @Override
    public final void signUp(final Activity context, final ISignupView signUpView) {
        mContext = context;
        mSignUpView = signUpView;
        // Create the appropriate auth controller
        mAuthenticationController = getFbAuthController();
        // Init facebook sdk
        FacebookController.initializeSdk(context);
        // Track that we are preforming a fb account creation action
        mFbCreateAttempt = true;
        // Stash or get state
        mFbAccountAlreadyExists = context.getPreferences(Context.MODE_PRIVATE)
                .getBoolean(FB_ACCOUNT_EXISTS_KEY, false);
        // The exists flag is read before the attempt flag is written, so writing cannot affect the
        // value just loaded.
        SharedPreferences.Editor editor = context.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean(FB_CREATE_ATTEMPT_KEY, mFbCreateAttempt);
        editor.apply();
        // Execute the Facebook SDK sign up
        mAuthenticationController.signUp(this);
    }

    @Override
    public final IAuthenticationController getAuthController() { return mAuthenticationController; }

    // ITaskResponseListener Implementation

    @Override
    public final void onTaskResponse(final String response, final Object context) {
        // The create-account response and the later save callback both arrive here; mState tells
        // them apart.
        switch (mState) {
            case Started:
                WebServiceResponse<Account> createAccountResponse = Utilities.processResponse(response,
                        null, mContext, GsonUtilities.getAccountResponseType(), false, true);
                // A failed parse or missing data is taken to mean the account already exists, and
                // the current flags are persisted.
                if (createAccountResponse == null || createAccountResponse.getData() == null) {
                    // Assume the user already exists
                    mFbAccountAlreadyExists = true;
                    storeFBCreateState();
                    Log.d(TAG, "onTaskResponse():" + "Facebook User already exists.");
                    if (mSignUpView != null) {
                        // alert: User already exists
                        mSignUpView.showError(R.string.landing_message_error_fb_user_exists);
                    }
                } else /* success */ {
                    // Log user creation success
                    Log.d(TAG, "onTaskResponse():Account creation successful");
                    configureUserProfile(createAccountResponse);
                    // Save and do callback on self
                    if (UserProfileController.getInstance().save(mContext, this, false)) {
                        mState = State.Saving;
                    }
                }
                break;
            case Saving:
                // Analytics run before orphanPresenter because they need mContext.
                FacebookAnalyticsHelper.getInstance(mContext).measureRegistrationFacebook(); // TODO move these somewhere centralized
                if (mSignUpView != null) {
                    mSignUpView.presentSignUpFb();
                }
                // Presenter is done
                orphanPresenter();
                break;
            default:
                break;
        }
    }

    // Private Implementation

    private void orphanPresenter() {
        mContext = null;
        mSignUpView = null;
        // Resetting to Started lets the same instance run another sign-up.
        mState = State.Started;
    }

    private IAuthenticationController getFbAuthController() {
        // Get the current controller from the factory class
        IAuthenticationController authController = AuthenticationControllerFactory.getCurrentController();
        // A Facebook controller already held by the factory is reused; any other type causes a
        // reset.
        if (authController == null || !(authController instanceof FacebookController)) {
            // Reset and get a facebook controller
            AuthenticationControllerFactory.resetControllers();
            authController = AuthenticationControllerFactory.getFacebookController(mContext, null);
        }
        // Attach this activity to the controller
        authController.attachActivity(mContext);
        // mContext must already be set, since signUp assigns it before calling this.
        return authController;
    }

    /**
     * Unlike the email flow, nothing is cached here; persistence happens through the save() call
     * in onTaskResponse.
     */
    private void configureUserProfile(final WebServiceResponse<Account> createAccountResponse) {
        // Update the todo list items for this user
        UserProfileController.updateToDoItems(createAccountResponse.getTodoItems());
        // store the session token being sent by backend server
        UserProfileController userProfileManager = UserProfileController.getInstance();
        if (userProfileManager != null) {
            userProfileManager.setSessionToken(createAccountResponse.getData().getSessionToken());
        }
        // Save the profile data in context object
        User user = UserProfileController.getUserInstance();
        if (user != null) {
            user.setId(createAccountResponse.getData().getIdentity());
            user.setData(createAccountResponse.getData());
            user.setTimeZone(Utilities.getDefaultTimeZone());

            // default subscription flags
            user.setIsSubscribedVelmeVioUpdates(true);
            user.setIsSubscribedPartnerEmail(true);
            user.setIsSubscribedVelmeVioNewsletter(true);
            user.setIsUnsubscribeFromAllEmails(false); // TODO - See if this is a false positive warning in Android Studio
            // default VOD newsletter subscriptions off
            user.set_hasSetVodNL(false);
            user.set_isSubscribedVodNewsletter(false);
        }

        // initial server sync defaults
        Profile profile = UserProfileController.getProfileInstance();
        if(profile != null) {
            profile.setPushNotificationsOn(true);
            profile.setPushNotificationsVerseOfTheDay(false);
            profile.setPushNotificationsNews(true);
            profile.setIsSubscribedVelmeVioUpdates(true);
            profile.setIsSubscribedPartnerEmail(true);
            profile.setIsSubscribedVelmeVioNewsletter(true);
            profile.setIsUnsubscribeFromAllEmails(false); // TODO - See if this is a false positive warning in Android Studio
            // default VOD newsletter subscriptions off
            profile.setHasSetVodNL(false);
            profile.seIsSubscribedVodNewsletter(false);
        }

        // Indicate the user is logged in via the FB auth
        mAuthenticationController = AuthenticationControllerFactory.getCurrentController();
        if (mAuthenticationController != null) {
            mAuthenticationController.setAuthenticated(true);
            mAuthenticationController.setSessionOpen(true);
        }
    }

    private void storeFBCreateState() {
        // Needs a non-null mContext. It is called only in the Started branch, before
        // orphanPresenter clears it.
        SharedPreferences.Editor editor = mContext.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean(FB_CREATE_ATTEMPT_KEY, mFbCreateAttempt);
        editor.putBoolean(FB_ACCOUNT_EXISTS_KEY, mFbAccountAlreadyExists);
        editor.apply();
    }
}
