/*
 * Contract for an authentication controller tied to an Activity: it reports outcomes to an
 * IAuthenticationListener, tracks authenticated, sign-up and session flags, caches a session
 * token, and handles login, sign-up and account creation. It also receives the host Activity's
 * lifecycle callbacks, namely pause, resume, saving state, activity results and destroy.
 */
package org.velmevio.idiscipleapp.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public interface IAuthenticationController {

    void onDestroy();
    void setAuthenticationListener(IAuthenticationListener listener);
    IAuthenticationListener getAuthenticationListener();
    Activity getActivity();

    void login();
    void signUp(final ITaskResponseListener taskResponseListener);

    void onPause();
    void setAuthenticated(final boolean authenticated);
    void setSignUp(final boolean signUp);
    boolean isSignUp();
    boolean isAuthenticated();

    void setSessionOpen(final boolean sessionOpen);
    void attachActivity(final Activity activity);
    void cacheSessionToken(final String authToken);
    boolean isFreeUser();
    void createAccount();

    void onResume();
    void onSaveInstanceState(Bundle bundle);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
