/*
 * Stands in for the authentication controller in login tests. Instead of authenticating, most
 * calls append a tag to a string log, and plain fields hold the flags that tests set. Queries such
 * as isAuthenticated, isSignUp and getAuthenticationListener log the call and return the stored
 * value. Lifecycle, login and sign-up calls only log. For example, calling isAuthenticated and
 * then onResume leaves the log as ";isAuthenticated;onResume".
 */
package org.velmevio.idiscipleapp.activity.login.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.IAuthenticationListener;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public class MockAuthenticationController implements IAuthenticationController {

    private boolean _isAuthenticated;

    private boolean _sessionOpen;

    private Activity _activity;

    private IAuthenticationListener _listener;

    private boolean _signUp;

    /**
     * Grows by one ";"-prefixed tag per logged call and is never cleared, so it holds the full
     * call sequence since this object was created.
     */
    private String _logger = new String();

    @Override
    public final boolean isAuthenticated() {
        _logger += ";isAuthenticated";
        return _isAuthenticated;
    }

    /**
     * Setting state leaves no trace in the log; setSignUp is the only setter that logs.
     */
    @Override
    public final void setAuthenticated(final boolean authenticated) {
        _isAuthenticated = authenticated;
    }

    @Override
    public final Activity getActivity() {
        return _activity;
    }

    /**
     * <P>
     * Setter used for testing purposes only.</P>
     * @param activity
     */
    public final void setActivity(final Activity activity) {
        _activity = activity;
    }

    /**
     * <P>
     * Test method.</P>
     * @return true if session is open
     */
    public final boolean isSessionOpen() {
        // This tag keeps its parentheses, unlike the others, so a test matching the log must look
        // for ";isSessionOpen()" exactly.
        _logger += ";isSessionOpen()";
        return _sessionOpen;
    }

    @Override
    public final void setSessionOpen(final boolean sessionOpen) {
        _sessionOpen = sessionOpen;
    }

    @Override
    public final IAuthenticationListener getAuthenticationListener() {
        _logger += ";getAuthenticationListener";
        return _listener;
    }

    @Override
    public final void signUp(final ITaskResponseListener listener) {
        _logger += ";signUp";
    }

    @Override
    public final void onResume() {
        _logger += ";onResume";
    }

    @Override
    public final void onPause() {
        _logger += ";onPause";
    }

    @Override
    public final void onActivityResult(final int requestCode,
                                       final int resultCode,
                                       final Intent data){
        _logger += ";onActivityResult";
    }

    @Override
    public final void onDestroy() {
        _logger += ";onDestroy";
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState){
        _logger += ";onSaveInstanceState";
    }

    @Override
    public final void setAuthenticationListener(final IAuthenticationListener theListener){
        _listener = theListener;
    }

    @Override
    public final boolean isSignUp(){
        _logger += ";isSignUp";
        return _signUp;
    }

    @Override
    public final void setSignUp(final boolean signUp){
        // The tag is appended before the flag changes.
        _logger += ";setSignUp";
        _signUp = signUp;
    }

    @Override
    public final void login() {
        _logger += ";login";
    }

    @Override
    public final void createAccount() {
        _logger += ";createAccount";
    }

    /**
     * <P>
     * Getter.</P>
     * @return Logger that shows method invoked(Test use only)
     */
    public final String getLogger() {
        return _logger;
    }

    /**
     * The activity is not stored; only setActivity changes what getActivity returns.
     */
    @Override
    public void attachActivity(final Activity activity) {
    }

    @Override
    public final boolean isFreeUser() {
        // Reports a non-free user whatever the other flags hold.
        return false;
    }

    @Override
    public void cacheSessionToken(final String newSessionToken) {

    }
}
