package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.IView;
import org.velmevio.idiscipleapp.activity.login.ISignupView;
import org.velmevio.idiscipleapp.controllers.AuthenticationControllerFactory;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.controllers.impl.VelmeVioAuthenticationController;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.AuthenticateRequest;
import org.velmevio.idiscipleapp.models.CreateAccount;
import org.velmevio.idiscipleapp.models.Profile;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.LanguageUtil;

/**
 * The <code>EmailSignUpPresenter</code> class is used to handle the task of sign up via username (aka email)
 * and password.
 */
public class EmailSignUpPresenter implements IEmailSignUpPresenter, ITaskResponseListener { // TODO push common logic up to an abstract class

    private static final String TAG = "EmailSignUpPresenter";

    private Activity mContext;
    private ISignupView mSignUpView;
    /**
     * 0 means no year given, matching what getYearOfBirth returns for "not specified".
     */
    private int mYearOfBirth;
    private String mPassword;
    private String mUserName;
    private String mGender;

    @Override
    public final void signUp(final Activity context, final ISignupView signUpView, final String userName, final String firstName,
                       final String lastName) {
        mContext = context;
        mSignUpView = signUpView;
        mUserName = userName;
        // Build the create account request
        CreateAccount createAccountRequest = new CreateAccount();
        // userName, firstName and lastName must be non-null, since trim() is called on each.
        createAccountRequest.setEmail(userName.trim());
        createAccountRequest.setFirstName(firstName.trim());
        createAccountRequest.setLastName(lastName.trim());
        createAccountRequest.setTimeZone(Utilities.getDefaultTimeZone());
        createAccountRequest.setLanguageId(LanguageUtil.getLanguageCodeForLocale(mContext, false));
        createAccountRequest.setCountryCode(LanguageUtil.getCountryCode());
        Log.d(TAG, "doCreateAccount():Creating Account for email=" + userName);
        // Authentication details built by the velmeVio controller travel inside the create
        // request, so account creation carries the same identity as a later login.
        AuthenticateRequest authRequestInfo = VelmeVioAuthenticationController.createAuthenticateRequest(context);
        authRequestInfo.setEmailAddress(userName);
        createAccountRequest.setAthenticationInfo(authRequestInfo);
        // Show load spinner
        if (signUpView != null) {
            signUpView.showProgress();
        }
        // Make the api call
        IAccountServices accountServices = ServicesFactory.getService(IAccountServices.class);
        // A non-null direct return is shown as an error. The normal result comes back through
        // onTaskResponse.
        final WebServiceResponse<Account> response = accountServices == null
                ? null
                : accountServices.createVelmeVioAccount(createAccountRequest, context, this);
        if (response != null) {
            signUpView.showError(response);
        }
    }

    // ITaskResponseListener Implementation

    @Override
    public final void onTaskResponse(final String response, final Object context) {
        // Hide the progress spinner
        if(mSignUpView != null) {
            // Hidden first so every outcome leaves no spinner. The success branch shows it again
            // while the profile is configured, then hides it before presenting.
            mSignUpView.hideProgress();
        }

        // Convert the web service response string to an object
        final WebServiceResponse<Account> createAccountResponse =
                Utilities.processResponse(response, null, mContext, GsonUtilities.getAccountResponseType(), true, true);
        // Validate the account web service response object
        if (createAccountResponse != null && createAccountResponse.getData() != null) {
            // Success needs both a parsed response and non-null data, which configureUserProfile
            // relies on.
            Log.d(TAG, "onTaskResponse():Account creation successful");
            // Successfully created account
            if(mSignUpView != null) {
                mSignUpView.showProgress();
            }
            // Initialize the user profile
            configureUserProfile(createAccountResponse);
            // Log the sign-up event
            AnalyticsFacade.INSTANCE.logSignUpEvent(mContext);
            // hide the progress view
            if (mSignUpView != null) {
                mSignUpView.hideProgress();
            }
            if (mSignUpView != null) {
                // The credentials stored on the presenter are handed to the view.
                mSignUpView.presentSignUpEmail(mUserName, mPassword);
            }
            // Done last, because configureUserProfile and the analytics call above still need
            // mContext.
            orphanPresenter();
        } else if (createAccountResponse != null
                && createAccountResponse.getStatus() !=  null
                && createAccountResponse.getStatus().getCode() != 200) {
            // Error in creating account, show the error message
            if(mSignUpView != null) {
                // Reached only when a status exists and is not 200. A null response or a missing
                // status changes nothing beyond hiding the spinner.
                mSignUpView.hideProgress();
                mSignUpView.showError(Utilities.getErrorForResponseCall(createAccountResponse).getMessage());
            }
            // TODO offer password reset
        }
    }

    // Private Implementation

    private String getGender(final Context context, final String selectedItem) {
        // Returns null when context or selection is missing, or when the selection equals the
        // localized "not specified" label. The label check therefore depends on the current
        // locale's resources.
        String selectedGender = null;
        if ((context != null) && (selectedItem != null)) {
            if (selectedItem.equals(context.getString(R.string.not_specified))) {
                selectedGender = null;
            } else {
                selectedGender = selectedItem;
            }
        }
        return selectedGender;
    }

    /**
     * Returns 0 for a missing or "not specified" selection. Any other text must parse as an int:
     * "1985" gives 1985, while "abc" throws NumberFormatException.
     */
    private int getYearOfBirth(final Context context, final String selectedItem) {
        int yob = 0;
        if ((context != null) && (selectedItem != null)) {
            if (selectedItem.equals(context.getString(R.string.not_specified))) {
                yob = 0;
            } else {
                // parse the year string
                yob = Integer.parseInt(selectedItem);
            }
        }
        return yob;
    }

    private void orphanPresenter() {
        mSignUpView = null;
        mContext = null;
    }

    /**
     * The order matters. Session token and user fields are set before the profile copies from the
     * user, caching happens after both, and the auth flags come last.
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
            // getData() is non-null here because the caller checks it.
            user.setId(createAccountResponse.getData().getIdentity());
            user.setData(createAccountResponse.getData());
            user.setTimeZone(Utilities.getDefaultTimeZone());
            user.setPassword(mPassword);
            user.setYearOfBirth(mYearOfBirth);
            user.setGender(mGender);
            // default subscription flags
            user.setIsSubscribedVelmeVioUpdates(true);
            user.setIsSubscribedPartnerEmail(true);
            user.setIsSubscribedVelmeVioNewsletter(true);
            user.setIsUnsubscribeFromAllEmails(false);  // TODO fix Android Studio false positive warnings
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
            profile.setIsUnsubscribeFromAllEmails(false); // TODO fix Android Studio false positive warnings
            // default VOD newsletter subscriptions off
            profile.setHasSetVodNL(false);
            profile.seIsSubscribedVodNewsletter(false);
            if(user != null) {
                // Copies the values just set on the user, so the user block must run first.
                profile.setBirthYear(user.getYearOfBirth());
                profile.setGender(user.getGender());
            }
        }

        // cache user and profile instances
        UserProfileController.cacheInstance();

        // Indicate the user is logged in via the email/password auth
        IAuthenticationController authController = AuthenticationControllerFactory.getCurrentController();
        // Uses whatever controller the factory currently holds, with no type check.
        if (authController != null) {
            authController.setAuthenticated(true);
            authController.setSessionOpen(true);
        }
    }
}
