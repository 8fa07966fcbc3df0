/*
 * Handles login for a free account. login asks the account service to authenticate a free user and
 * passes this object as the listener. The reply comes to onTaskResponse, which parses the account,
 * stores its session token and data in UserProfileController, caches the token, and then tells the
 * authentication listener. Most lifecycle, sign-up and flag-setting methods do nothing.
 * isAuthenticated and isFreeUser always return true and isSignUp always returns false, whatever
 * the setters receive. A listener must be set before the reply arrives, since onTaskResponse calls
 * it without a null check.
 */
package org.velmevio.idiscipleapp.controllers.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.IAuthenticationListener;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.AuthenticateRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * Authentication controller for a free VelmeVio account.
 */
public class FreeAuthenticationController implements IAuthenticationController, ITaskResponseListener {

    /**
     * Listener that gets notified of an authentication events.
     */
    private IAuthenticationListener _authenticationListener;

    /**
     * Reference to activity that this object controls.
     */
    private final WeakReference<Activity> _activity;

    /**
     * Constructor.
     * @param activity activity to control in this object
     * @param savedInstanceState instance state bundle
     */
    public FreeAuthenticationController(final Activity activity, final Bundle savedInstanceState) {
        // savedInstanceState is ignored. The activity is held weakly, so getActivity returns null
        // once the activity has been collected.
        this._activity = new WeakReference<>(activity);
    }

    /**
     * onResume controller action.
     */
    @Override
    public void onResume() {
        // Do nothing...
    }

    @Override
    public void onPause() {
        // Do nothing...
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Do nothing...
    }

    @Override
    public void onDestroy() {
        // Do nothing...
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Do nothing...
    }

    @Override
    public final Activity getActivity() {
        return this._activity.get();
    }

    @Override
    public final IAuthenticationListener getAuthenticationListener() {
        return this._authenticationListener;
    }

    @Override
    public final void setAuthenticationListener(final IAuthenticationListener theListener) {
        this._authenticationListener = theListener;
    }

    /**
     * The final activity reference from the constructor is kept. A newly attached activity is not
     * stored.
     */
    @Override
    public final void attachActivity(final Activity activity) {
        // do nothing
    }

    @Override
    public void signUp(final ITaskResponseListener taskResponseListener) {
        // do nothing
    }

    @Override
    public void createAccount() {
        // do nothing
    }

    @Override
    public final void login() {
        // Always do this for free user
        IAccountServices accountServices = ServicesFactory.getService(IAccountServices.class);
        AuthenticateRequest request = new AuthenticateRequest();
        request.setEmailAddress(UserProfileController.getUserInstance().getUserName());
        request.setPassword(UserProfileController.getInstance().getPassword());


        // This object is the response listener, so the service result comes back through
        // onTaskResponse below.
        accountServices.authenticateFreeUser(this.getActivity(), this);


    }

    @Override
    public final void onTaskResponse(final String response, final Object postData) {
        // Only get account information
        WebServiceResponse<Account> accountInfo = Utilities.processResponse(response, null, this.getActivity(), GsonUtilities.getAccountResponseType(), true, true);

        // A null result from processResponse counts as failure. Any non-null result is treated as
        // an account with data present.
        if (accountInfo != null) {
            // Both calls are no-ops in this class. The reported state stays fixed.
            this.setSessionOpen(true);
            this.setAuthenticated(true);

            // Cache session token in data connection and control
            UserProfileController.getInstance().setSessionToken(accountInfo.getData().getSessionToken());
            UserProfileController.getUserInstance().setData(accountInfo.getData());

            // Sets the token again and persists the profile instance.
            this.cacheSessionToken(accountInfo.getData().getSessionToken());
            // The listener is notified only after the token and account data are stored, so it can
            // read them from UserProfileController.
            this.getAuthenticationListener().onAuthenticated();
        } else {
            this.getAuthenticationListener().onAuthenticationFailed();
        }
    }

    @Override
    public final void cacheSessionToken(final String newSessionToken) {
        // The token is set before cacheInstance so the cached instance holds it.
        UserProfileController.getInstance().setSessionToken(newSessionToken);
        UserProfileController.cacheInstance();
    }

    @Override
    public final boolean isSignUp() {
        return false;
    }

    @Override
    public final void setSignUp(final boolean isSignUp) {
        // Do nothing
    }

    @Override
    public final boolean isAuthenticated() {
        // Always true, even before login or after a failed reply, because setAuthenticated ignores
        // its argument.
        return true;
    }

    @Override
    public final void setAuthenticated(final boolean authenticated) {
        // Do nothing
    }

    @Override
    public final boolean isFreeUser() {
        return true;
    }

    @Override
    public void setSessionOpen(final boolean sessionOpen) {
        // Do nothing
    }
}
