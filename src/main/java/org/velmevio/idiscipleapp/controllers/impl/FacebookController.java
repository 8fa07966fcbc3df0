package org.velmevio.idiscipleapp.controllers.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.controllers.AuthenticationControllerFactory;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.IAuthenticationListener;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.fcm.FcmHelper;
import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.AuthenticateRequest;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.CreateAccount;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.SermonItem;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.WebServiceStatus;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.impl.ServicesBase;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.LanguageUtil;
import org.velmevio.idiscipleapp.util.ServiceType;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;
import org.json.JSONObject;

/**
 * Controller of Facebook related logic.
 */
@Deprecated
public class FacebookController implements IAuthenticationController, ITaskResponseListener {

    private static final String TAG = FacebookController.class.getSimpleName();

    /**
     * CallbackManager for facebook login.
     */
    private CallbackManager mCallbackManager;

    /**
     * Activity in which the these controller actions are being performed.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Holds the same activity as mActivity, but as a strong reference, so the activity stays alive
     * as long as this controller does.
     */
    private Context mContext;

    private IAuthenticationListener mAuthenticationListener;

    /**
     * Is the current authentication attempt from a sign up.
     */
    private boolean mIsSignUp = false;

    /**
     * Has login been performed and authenticated.
     */
    private boolean mIsAuthenticated = false;

    private ProgressDialogFragment mProgress;

    private ITaskResponseListener mClientTaskResponseListener;

    /**
     * Is this account used to refer a friend or not.
     */
    private boolean mReferFriend;

    private String mFacebookAccessToken;

    /**
     * Constructor.
     * @param theActivity activity that these controller objects will be used with
     */
    public FacebookController(final Activity theActivity) {
        Log.d(TAG, "Constructor():" + theActivity);
        // Both fields are always set together here and in attachActivity, so they refer to the
        // same activity.
        this.mActivity = new WeakReference<>(theActivity);
        this.mContext = theActivity;
    }

    public static void initializeSdk(final Context context) {
        FacebookSdk.sdkInitialize(context.getApplicationContext());
    }

    @Override
    public final void attachActivity(final Activity activity) {
        this.mActivity = new WeakReference<>(activity);
        this.mContext = activity;
    }

    @Override
    public final void onResume() {
        Log.d(TAG, "onResume()");
    }

    @Override
    public final void onPause() {
        Log.d(TAG, "onPause()");
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.d(TAG, "onActivityResult()" + ":requestCode=" + requestCode + ":resultCode=" + resultCode + ":data=" + data);
        // Depends on runFacebookCommand having created mCallbackManager. It is null until the
        // first command runs.
        this.mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy()");
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        Log.d(TAG, "onSaveInstanceState()" + ":outState=" + outState);
    }

    @Override
    public final void signUp(final ITaskResponseListener taskResponseListener) {
        // Each command's execute also sets mIsSignUp itself, so the value set here holds only
        // until a command executes.
        this.setSignUp(true);
        Log.d(TAG, "### Facebook Sign up");
        // The command's constructor logs out of Facebook. Because it is built here, before
        // runFacebookCommand calls logInWithReadPermissions, every flow starts from a fresh
        // Facebook login.
        this.runFacebookCommand(new SignupCommand(taskResponseListener));
    }

    @Override
    public final void login() {
        this.runFacebookCommand(new LoginCommand());
    }

    @Override
    public final void createAccount() {

        CreateAccount createAccount = new CreateAccount();
        createAccount.setProviderToken(this.mFacebookAccessToken);
        createAccount.setCountryCode(LanguageUtil.getCountryCode());

        IAccountServices accountServices = ServicesFactory.getService(IAccountServices.class);

        this.showProgressDialog();
    }

    /**
     * Associate a facebook account with current VelmeVio account.
     * @param rspListener ITaskResponseListener object
     */
    public final void associateWithFacebook(final ITaskResponseListener rspListener) {
        this.runFacebookCommand(new AssociateCommand(rspListener));
    }

    /**
     * Run the current initialization of a facebook command.
     * @param fbCommand command object to perform
     */
    private void runFacebookCommand(final FacebookCommand fbCommand) {
        // "email" is requested so the Graph "me" call can return it. processResult fails whenever
        // the email is absent.
        List readPermissions = Arrays.asList("email", "public_profile");

        // A new CallbackManager is created for each command, so onActivityResult forwards the
        // result to the callback registered for this command.
        this.mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResults) {
                GraphRequest request = GraphRequest.newMeRequest(loginResults.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(final JSONObject jsonObject, final GraphResponse response) {
                                // All three setters must run before execute, because processResult
                                // reads the JSON and the login results.
                                fbCommand.setLoginResults(loginResults);
                                fbCommand.setJsonObject(jsonObject);
                                fbCommand.setResponse(response);
                                try {
                                    // mActivity is a weak reference, so get() returns null if the
                                    // activity has been collected, and that null is passed on as
                                    // the context.
                                    fbCommand.execute(mActivity.get());
                                } catch (CommandException e) {
                                    Log.e(TAG, "FacebookCommand exception retrieved"
                                            + "for reason: " + e.getLocalizedMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Only the email field is requested, which is the only key processResult reads.
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                // Runs asynchronously. The command executes later, in onCompleted.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "facebook login canceled");
            }

            @Override
            public void onError(final FacebookException exception) {
                String errorMessage = "Facebook access failed error for reason:" + exception.getLocalizedMessage();
                Log.e(TAG, errorMessage);
                // Uses mContext, the strong reference, so the dialog still gets a context after
                // the weak reference is cleared.
                Utilities.showErrorDialog(errorMessage, mContext);
            }
        });

        // Login starts only after the callback is registered, so the result is delivered to this
        // command.
        LoginManager.getInstance().logInWithReadPermissions(this.mActivity.get(), readPermissions);
    }

    /**
     * Performs the authenticate facebook service call.
     * @param results login results objects that houses the token
     */
    private void handleAuthentication(final LoginResult results) {
        IAccountServices accountServices = ServicesFactory.getService(IAccountServices.class);
        // The backend request combines the Facebook token with the stored user name and password,
        // plus device details.
        AuthenticateRequest request = this.getAuthenticateRequest(results.getAccessToken().getToken());
        Log.d(TAG, "login()" + ":sessionStatusCallback.call()" + ":onCompleted()" + ":Not authenticating, will authenticate now."
                + "\nrequest=" + request + ":controller=" + this);
        // The dialog is shown before the call and dismissed in onTaskResponse.
        this.showProgressDialog();
        if (accountServices != null) {
            // The response returns to this controller's onTaskResponse under
            // AUTHENTICATE_FACEBOOK.
            accountServices.authenticateFaceBookAccount(request, this.mContext, this);
        }
    }

    /**
     * Performs the account creation a facebook service call.
     * @param context context in which this was run
     * @param results login results objects that houses the token
     * @param rspListener Instance of ITaskResponseListener transferred with webservice responses
     */
    private void saveAccount(final Context context, final LoginResult results, final ITaskResponseListener rspListener) {
        AuthenticationControllerFactory.getFacebookController(this.mActivity.get(), new Bundle());
        CreateAccount createAccount = new CreateAccount();
        createAccount.setLanguageId(LanguageUtil.getLanguageCodeForLocale(this.mActivity.get(), false));
        createAccount.setCountryCode(LanguageUtil.getCountryCode());
        createAccount.setProviderToken(results.getAccessToken().getToken());
        createAccount.setPushToken(FcmHelper.getInstance(context).getRegId());
        createAccount.setAthenticationInfo(VelmeVioAuthenticationController.createAuthenticateRequest(context));

        Log.e(TAG, "createCallback()" + ":sessionStatusCallback.call()"
                + ":onCompleted()" + ":calling createFacebookAccount():" + createAccount);

        // Set this instance's listener
        this.mClientTaskResponseListener = rspListener;

        IAccountServices accountServices = ServicesFactory.getService(IAccountServices.class);

        // Create progress dialog here
        this.mProgress = DialogUtil.createProgressDialog(this.mActivity.get());
    }

    /**
     * Make call to associate ID account with an existing facebook account.
     * @param facebookToken facebook authentication token
     * @param rspListener Instance of ITaskResponseListener transferred with webservice responses
     */
    private void makeAssociateWithFacebookCall(final String facebookToken, final ITaskResponseListener rspListener) {
        // The email comes from the stored user profile, not from the Facebook response.
        String email = UserProfileController.getUserInstance().getUserName();
        IAccountServices accountServices = ServicesFactory.getService(IAccountServices.class);
        AuthenticateRequest authenticateRequest = new AuthenticateRequest();
        authenticateRequest.setEmailAddress(email);
        authenticateRequest.setProviderToken(facebookToken);
        if (accountServices != null) {
            accountServices.associateWithFacebook(authenticateRequest, this.mActivity.get(), rspListener);
        }
    }

    /**
     * Get default authentication request for this object.
     * @param accessToken facebook access token to get from the Facebook servers
     * @return the Authenticate Request object
     */
    private AuthenticateRequest getAuthenticateRequest(final String accessToken) {
        AuthenticateRequest request = new AuthenticateRequest();

        request.setProviderToken(accessToken);
        request.setEmailAddress(UserProfileController.getUserInstance().getUserName());
        request.setPassword(UserProfileController.getInstance().getPassword());

        DisplayMetrics metrics = this.mActivity.get().getResources().getDisplayMetrics();
        request.setWidth(metrics.widthPixels);
        request.setHeight(metrics.heightPixels);
        // xdpi is the physical pixels per inch along the X axis, not the density scale factor.
        request.setScreenDensity(metrics.xdpi);

        request.setPushToken(FcmHelper.getInstance(this.mActivity.get()).getRegId());
        request.setNativeDeviceId(Utilities.getUUID());
        request.setLanguageId(LanguageUtil.getLanguageCodeForLocale(this.mActivity.get(), false));

        return request;
    }

    @Override
    public final void onTaskResponse(final String response, final Object postData) {
        Log.d(TAG, "onTaskResponse()");
        WebServiceResponse<Account> accountInfo;
        // Dismissed before branching, so every response type closes the dialog.
        if (this.mProgress != null) {
            this.mProgress.dismiss();
        }
        switch (ServicesBase.getServiceType()) {
            case AUTHENTICATE_FACEBOOK:
                accountInfo = Utilities.processResponse(response, null, this.getActivity(), GsonUtilities.getAccountResponseType(), false, false);

                Log.d(TAG, "onTaskResponse():Authenticate FB: " + response);

                boolean authenticateSuccessful = this.processFacebookLoginResponse(accountInfo);

                Log.d(TAG, "onTaskResponse():Authenticate FB: result=" + authenticateSuccessful);

                // The flag is set from this response, so a failed response clears any earlier
                // success before the check below.
                this.setAuthenticated(authenticateSuccessful);
                if (this.isAuthenticated()) {
                    if (accountInfo != null) {

                        Account accountInfoData = accountInfo.getData();
                        if (accountInfoData != null) {
                            String sessionToken = accountInfoData.getSessionToken();

                            // For a referral, the session is neither stored in
                            // UserProfileController nor cached. The listener still receives the
                            // token.
                            if (this.isReferFriend()) {
                                // Do not cache referral account.
                                // Just populate local controller data
                            } else {
                                UserProfileController.getInstance().setSessionToken(sessionToken);
                                UserProfileController.getUserInstance().setData(accountInfoData);
                                this.cacheSessionToken(sessionToken);
                            }
                            // Requires a listener set through setAuthenticationListener. The
                            // failure branch below checks for null first.
                            this.getAuthenticationListener().onAuthenticated(sessionToken, this);
                        }
                    } else {
                        IAuthenticationListener authListener = this.getAuthenticationListener();
                        if (authListener != null) {
                            authListener.onAuthenticationFailed();
                        }
                    }
                }
                break;

            case CREATE_ACCOUNT_FACEBOOK:
                if (this.mProgress != null) {
                    this.mProgress.dismiss();
                }
                // The raw response is passed on unparsed to the listener that saveAccount stored.
                if (this.mClientTaskResponseListener != null) {
                    this.mClientTaskResponseListener.onTaskResponse(response, postData);
                }
                // It is the responsibility of the Listener being set above to handle the response and not interpret
                // the data at this time.
                break;

            default:
                Log.d(TAG, "onTaskResponse():Default");
                // Any other service type clears the authenticated flag.
                this.setAuthenticated(false);
                break;
        }

        // Reset after every response, so the next response must be tagged by a newly issued
        // request.
        ServicesBase.setServiceType(ServiceType.UNKNOWN, "FacebookController.onTaskResponse");
    }

    /**
     * Process request response object and return a indication of success.
     * @param accountInfo JSON web service response
     * @return true if facebook login was successful and false if otherwise
     */
    private boolean processFacebookLoginResponse(final WebServiceResponse<Account> accountInfo) {
        String tag = TAG;
        Log.d(tag, "processFacebookLoginResponse():entered");
        boolean result = true;
        if (accountInfo == null) {
            Log.e(tag, "processFacebookLoginResponse():call onAuthenticationFailed");
            // Requires a non-null authentication listener.
            this.getAuthenticationListener().onAuthenticationFailed();
            Utilities.showErrorDialog(R.string.facebook_account_not_linked, this.getActivity());
            Log.e(tag, "processFacebookLoginResponse():Error different from 200 big else, not successful");
            result = false;
        } else {
            WebServiceStatus status = accountInfo.getStatus();
            if (status != null) {
                int code = status.getCode();
                Log.d(tag, "processFacebookLoginResponse():code: " + code);

                switch (code) {
                    case 200:
                        Log.d(tag, "processFacebookLoginResponse():Successful!");
                        break;
                    case 401:
                        Utilities.showErrorDialog(R.string.facebook_account_not_linked, this.getActivity());
                        this.getAuthenticationListener().onAuthenticationFailed();
                        result = false;
                        break;
                    default:
                        Log.e(tag, "processFacebookLoginResponse():Error different from 200 in switch, also not successful");
                        this.getAuthenticationListener().onAuthenticationFailed();
                        result = false;
                        break;

                }
            }
        }

        return result;
    }

    @Override
    public final void cacheSessionToken(final String newSessionToken) {
        // The token is set before cacheInstance, so the persisted instance contains the new token.
        UserProfileController.getInstance().setSessionToken(newSessionToken);
        UserProfileController.cacheInstance();
    }

    /**
     * Send a facebook friend request dialog.
     * @param message optional message to include in the request
     * @param link link that will be tied to invitation
     *
     * TODO: make this work
     */
    public static void sendRequestDialog(final String message, final String link) {
        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("link", link);
    }

    /**
     * Share a link with a user through facebook api.
     * @param activity activity in which this is called.
     * @param detailObject detail communication object used to get share object information
     */
    public static void share(final Activity activity, final IDetailContent detailObject) {

        // Only name, description and link are read. The bundle also carries caption and picture.
        Bundle params = getDialogParameters(detailObject);
        String name = params.getString("name");
        String description = params.getString("description");
        String link = params.getString("link");

        ShareDialog.show(activity, new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(link))
                .setContentTitle(name)
                .setContentDescription(description)
                .build());
    }

    /**
     * Get dialog parameters from detail content object.
     * @param detailObject Interface to read detail for displaying on dialog
     * @return Dialog parameters in bundle
     */
    private static Bundle getDialogParameters(final IDetailContent detailObject) {

        String name;
        String caption;
        String description;
        String link;
        String picture;
        // Matches exact classes only, so a subclass of any of these types falls through to the
        // blank branch.
        if (detailObject.getClass() == ChannelItem.class) {
            // Defaults to a single space, which is kept when there is no contributor.
            caption = " ";
            ChannelItem sermonObject = (ChannelItem) detailObject;
            name = sermonObject.getTitle();
            if (sermonObject.getContributor() != null) {
                caption = sermonObject.getContributor().getName();
            }
            description = sermonObject.getDescription();
            link = sermonObject.getShareUrl();
            picture = sermonObject.getPictureUrl();
        } else if (detailObject.getClass() == TrayItem.class) {
            TrayItem trayItem = (TrayItem) detailObject;
            name = trayItem.getTitle();
            caption = trayItem.getAuthor();
            description = trayItem.getExcerpt();
            link = trayItem.getShareUrl();
            picture = trayItem.getThumbnailUrl();
        } else if (detailObject.getClass() == SermonItem.class) {
            SermonItem sermonItem = (SermonItem) detailObject;
            name = sermonItem.getTitle();
            caption = sermonItem.getAuthor();
            description = sermonItem.getDescription();
            link = sermonItem.getShareUrl();
            picture = sermonItem.getPictureUrl();
        } else if (detailObject.getClass() == UrlListItem.class) {
            UrlListItem urlListItem = (UrlListItem) detailObject;
            name = urlListItem.getTitle();
            caption = urlListItem.getAuthor();
            // UrlListItem has no description, so null is placed in the bundle and passed to
            // setContentDescription.
            description = null;
            link = urlListItem.getShareUrl();
            picture = urlListItem.getFeaturedImageUrl();
        } else {
            // blank handler
            caption = " ";
            name = "";
            description = "";
            link = "";
            picture = "";
        }

        // Null or empty captions from any branch become a single space, so "caption" is never
        // empty.
        if (caption == null || caption.isEmpty()) {
            caption = " ";
        }

        Bundle params = new Bundle();
        params.putString("name", name);
        params.putString("caption", caption);
        params.putString("description", description);
        params.putString("link", link);
        params.putString("picture", picture);

        return params;
    }

    @Override
    public final boolean isSignUp() {
        return this.mIsSignUp;
    }

    @Override
    public final void setSignUp(final boolean isSignUp) {
        this.mIsSignUp = isSignUp;
    }

    @Override
    public final boolean isAuthenticated() {
        return this.mIsAuthenticated;
    }

    @Override
    public final void setAuthenticated(final boolean authenticated) {
        this.mIsAuthenticated = authenticated;
    }

    @Override
    public void setSessionOpen(final boolean sessionOpen) {
        // Should never need to do this
    }

    @Override
    public final Activity getActivity() {
        return this.mActivity.get();
    }

    @Override
    public final IAuthenticationListener getAuthenticationListener() {
        return this.mAuthenticationListener;
    }

    @Override
    public final void setAuthenticationListener(final IAuthenticationListener authenticationListener) {
        this.mAuthenticationListener = authenticationListener;
    }

    /**
     * @param referFriend Is this account used to refer a friend or not.
     */
    public final void setReferFriend(final boolean referFriend) {
        this.mReferFriend = referFriend;
    }

    /**
     * @return Is this account used to refer a friend or not.
     */
    private boolean isReferFriend() {
        return this.mReferFriend;
    }

    /**
     * Create and show the progress dialog for this account controller controller.
     */
    private void showProgressDialog() {
        // The current dialog is passed in and the returned one replaces it, so onTaskResponse
        // dismisses the most recent dialog.
        this.mProgress = DialogUtil.createProgressDialog(this.mActivity.get(), this.mProgress);
    }

    /**
     * @return True if account being used by this controller is a free account.
     */
    @Override
    public final boolean isFreeUser() {
        // A Facebook-backed account is never reported as free.
        return false;
    }

    /**
     * Action class to associate an VelmeVio account with an existing Facebook account.
     */
    private class AssociateCommand extends FacebookCommand {

        /**
         * ITaskResponseListener instance that will be notified of changes.
         */
        private final ITaskResponseListener mTaskResponseListener;

        /**
         * Constructor.
         * @param taskResponseListener ITaskResponseListener instance that will be notified of changes
         */
        /* package */ AssociateCommand(final ITaskResponseListener taskResponseListener) {
            // Stored only for this command, then handed to makeAssociateWithFacebookCall after a
            // successful processResult.
            this.mTaskResponseListener = taskResponseListener;

            // Logging out in the constructor clears any previous Facebook session before
            // runFacebookCommand starts a new login.
            LoginManager.getInstance().logOut();
        }

        @Override
        public void execute(final Context context) throws CommandException {
            // Writes the outer controller's field directly.
            mIsSignUp = false;

            LoginResult results = this.getLoginResults();

            // Null results end the command silently, and the listener is not notified.
            if (results != null) {
                if (this.processResult(context)) {
                    makeAssociateWithFacebookCall(results.getAccessToken().getToken(), this.mTaskResponseListener);
                }
            }
        }
    }

    /**
     * Action class to sign up an ID account through Facebook.
     */
    private class SignupCommand extends FacebookCommand {

        /**
         * ITaskResponseListener instance that will be notified of changes.
         */
        private final ITaskResponseListener mTaskResponseListener;

        /**
         * Constructor.
         * @param taskResponseListener ITaskResponseListener instance that will be notified of changes
         */
        /* package */ SignupCommand(final ITaskResponseListener taskResponseListener) {
            this.mTaskResponseListener = taskResponseListener;

            LoginManager.getInstance().logOut();
        }

        @Override
        public void execute(final Context context) throws CommandException {
            mIsSignUp = true;

            LoginResult results = this.getLoginResults();

            if (results != null) {
                if (this.processResult(context)) {
                    // Kept on the controller so createAccount can later send the same provider
                    // token.
                    mFacebookAccessToken = this.getAccessToken();

                    saveAccount(context, results, this.mTaskResponseListener);
                }
            }
        }
    }

    /**
     * Action class that logs in through Facebook and then authenticates against the VelmeVio
     * service.
     */
    private class LoginCommand extends FacebookCommand {

        /* package */ LoginCommand() {
            // Logs out here so the login that follows always prompts for a fresh Facebook session.
            LoginManager.getInstance().logOut();
        }

        @Override
        public void execute(final Context context) throws CommandException {
            mIsSignUp = false;

            LoginResult results = this.getLoginResults();

            if (results != null) {
                if (this.processResult(context)) {
                    // Only logins that returned an email go on to backend authentication.
                    handleAuthentication(results);
                }
            }
        }
    }
}
