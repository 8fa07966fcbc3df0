/*
 * Authenticates against the web service with the stored user name and password. login builds an
 * AuthenticateRequest from the user profile singletons, the display metrics, the FCM registration
 * id, a device UUID and the locale's language code, and passes it to the account service with this
 * object as the response listener. onTaskResponse then parses the reply into an Account; only an
 * account with a session token opens the session, stores the token and account on the profile
 * singletons, caches them and calls onAuthenticated. Every other outcome calls
 * onAuthenticationFailed, so a listener must be set before login runs. The lifecycle hooks do
 * nothing here.
 */
package org.velmevio.idiscipleapp.controllers.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.IAuthenticationListener;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.fcm.FcmHelper;
import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.AuthenticateRequest;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.LanguageUtil;

/**
 * Get username and pwd from UserProfileController
 */
public class VelmeVioAuthenticationController implements IAuthenticationController, ITaskResponseListener{
    /**
     * Held weakly; getActivity and login read it back and need the activity still alive, since its
     * resources are read.
     */
    private final WeakReference<Activity> _activity;
    private IAuthenticationListener _authenticationListener;
    /**
     * Is the client authenticated with web service?
     */
    private boolean _isAuthenticated = false;
    private boolean _isSessionOpen = false;
    private static final String TAG = "VelmeVioAuthenticationController";
    private boolean _isSignUp = false;

    public VelmeVioAuthenticationController(final Activity activity, final Bundle savedInstanceState) {
        _activity = new WeakReference<>(activity);
    }

    @Override
    public final boolean isFreeUser() {
        return false;
    }

    @Override
    public final boolean isAuthenticated() {
        return  _isAuthenticated;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
    }

    @Override
    public final void attachActivity(final Activity activity) {

    }

    @Override
    public final Activity getActivity() {
        return _activity.get();
    }

    @Override
    public final IAuthenticationListener getAuthenticationListener() {
        return _authenticationListener;
    }

    @Override
    public final void signUp(final ITaskResponseListener responseListener) {
        // The response listener is not used; sign-up only shows a coming-soon dialog, which needs
        // a live activity for its resources.
        Utilities.showErrorDialog(getActivity().getResources().getString(R.string.coming_soon), getActivity());
    }

    @Override
    public final void setAuthenticationListener(final IAuthenticationListener authenticationListener) {
        _authenticationListener = authenticationListener;
    }

    @Override
    public final boolean isSignUp() {
        return _isSignUp;
    }

    @Override
    public final void setSignUp(final boolean isSignUp) {
        this._isSignUp = isSignUp;
    }

    @Override
    public final void login() {
        final IAccountServices services = ServicesFactory.getService(IAccountServices.class);
        // The reply reaches onTaskResponse because this controller is passed as the task response
        // listener.
        services.authenticateAccount(createAuthenticateRequest(_activity.get()), getActivity(), this);
    }

    /**
     * Gather all information for setting up an AuthenticateRequest
     */
    public static AuthenticateRequest createAuthenticateRequest(final Context context){
        // The request needs a non-null context, since display metrics, the FCM helper and the
        // language code all read from it.
        final AuthenticateRequest request = new AuthenticateRequest();

        // The user name and the password come from two different singletons: the user instance and
        // the profile instance.
        request.setEmailAddress(UserProfileController.getUserInstance().getUserName());
        request.setPassword(UserProfileController.getInstance().getPassword());

        // Width and height are in physical pixels, and the density field gets xdpi, the horizontal
        // pixels per inch.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        request.setWidth(metrics.widthPixels);
        request.setHeight(metrics.heightPixels);
        request.setScreenDensity(metrics.xdpi);
        // Creates the FCM helper on first use; the id is an empty string when no token has been
        // stored for the current app version.
        request.setPushToken(FcmHelper.getInstance(context).getRegId());
        request.setNativeDeviceId(Utilities.getUUID());
        request.setLanguageId(LanguageUtil.getLanguageCodeForLocale(context, false));
        return request;
    }

    @Override
    public final void onTaskResponse(final String response, final Object param) {
        // A null result, or one without an account and session token, leads to onAuthenticationFailed.
        final WebServiceResponse authenticateResponse = Utilities.processResponse(response, null, getActivity(),
                GsonUtilities.getAccountResponseType(), true, false);
        // The response is logged only after processResponse has parsed it into the account
        // response type.
        Log.d(TAG, "onTaskResponse():response received");

        /*
         * If we received something from our server, we're good to go.
         */
        if (authenticateResponse != null){
            // Only a response carrying an account and its session token marks the session open
            // and authenticated and fires onAuthenticated. Otherwise onAuthenticationFailed fires.
            final Account acct = (Account)authenticateResponse.getData();
            if (acct != null){
                final String sessId = acct.getSessionToken();
                if (sessId != null){
                    // The flags are set before the listener runs, so onAuthenticated sees
                    // isAuthenticated return true.
                    setSessionOpen(true);
                    setAuthenticated(true);
                    // cacheSessionToken sets the same token again and then writes the profile
                    // singleton to its cache.
                    UserProfileController.getInstance().setSessionToken(sessId);
                    UserProfileController.getUserInstance().setData(acct);
                    cacheSessionToken(sessId);

                    final User user = UserProfileController.getUserInstance();
                    user.setData((Account) authenticateResponse.getData());
                    Log.d(TAG, "onTaskResponse():status: " + user.getStatus());
                    cacheSessionToken(((Account)authenticateResponse.getData()).getSessionToken());

                    /*
                    Success
                     */
                    getAuthenticationListener().onAuthenticated();
                } else {
                    getAuthenticationListener().onAuthenticationFailed();
                }
            } else {
                getAuthenticationListener().onAuthenticationFailed();
            }
        }
        else {
            /*
            Error
             */
            getAuthenticationListener().onAuthenticationFailed();
        }
    }

    @Override
    public final void createAccount() {
        // Account creation only shows a coming-soon dialog and needs a live activity.
        Utilities.showErrorDialog(getActivity().getResources().getString(R.string.coming_soon), getActivity());
    }

    @Override
    public final void setAuthenticated(boolean isAuthenticated) {
        this._isAuthenticated = isAuthenticated;
    }

    @Override
    public final void setSessionOpen(final boolean isSessionOpen) {
        this._isSessionOpen = isSessionOpen;
    }

    @Override
    public final void cacheSessionToken(final String sessionToken) {
        // The token is set before caching so the cached profile holds it.
        UserProfileController.getInstance().setSessionToken(sessionToken);
        UserProfileController.cacheInstance();
    }
}
