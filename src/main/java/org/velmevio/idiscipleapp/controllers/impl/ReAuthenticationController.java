/*
 * Implements the authentication controller contract without any request to the web service: login
 * only sets the local authenticated and session flags to true. The pause, destroy and save-state
 * hooks write the user profile singleton to its cache, and resume reads it back. The activity is
 * held weakly, and the listener and sign-up flag are plain stored values.
 */
package org.velmevio.idiscipleapp.controllers.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.IAuthenticationListener;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

/**
 * Re-authenticates an existing user session.
 */
public class ReAuthenticationController implements IAuthenticationController {
    /**
     * Held weakly so this controller does not keep the activity alive; getActivity returns null
     * once the activity has been collected.
     */
    private final WeakReference<Activity> _activity;
    private IAuthenticationListener _authenticationListener;
    /**
     * Is the client authenticated with web service?
     */
    private boolean _isAuthenticated = false;
    private boolean _isSessionOpen = false;
    public static final String TAG = "ReAuthenticationController";
    private boolean _isSignUp = false;

    public ReAuthenticationController(final Activity activity, final Bundle savedInstanceState) {
        _activity = new WeakReference<>(activity);
    }

    @Override
    public final boolean isFreeUser() {
        // A re-authenticated session is never treated as a free user.
        return false;
    }

    @Override
    public final boolean isAuthenticated() {
        return _isAuthenticated;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void onPause() {
        UserProfileController.cacheInstance();
    }

    @Override
    public final void onResume() {
        // Restores the profile that onPause, onDestroy or onSaveInstanceState last wrote to the
        // cache.
        UserProfileController.readFromCache();
    }

    @Override
    public final void onDestroy() {
        Log.d(TAG, "onDestroy()");
        UserProfileController.cacheInstance();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        UserProfileController.cacheInstance();
    }

    @Override
    public final void attachActivity(Activity activity) {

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
    public void signUp(ITaskResponseListener listener) {

    }

    @Override
    public final void setAuthenticationListener(IAuthenticationListener listener) {
        _authenticationListener = listener;
    }

    @Override
    public final boolean isSignUp() {
        return _isSignUp;
    }

    @Override
    public final void setSignUp(boolean isSignUp) {
        this._isSignUp = isSignUp;
    }

    @Override
    public final void login() {
        // No credentials are checked here, so isAuthenticated returns true right after this call.
        _isAuthenticated = true;
        _isSessionOpen = true;
    }


    @Override
    public void createAccount() {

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
        // The token is set on the profile singleton before caching, so the cached copy carries the
        // new token.
        UserProfileController.getInstance().setSessionToken(sessionToken);
        UserProfileController.cacheInstance();
    }
}
