/*
 * Callbacks for authentication outcomes: success with or without a token and task listener,
 * failure, a login-screen request, and resume.
 */
package org.velmevio.idiscipleapp.controllers;

import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public interface IAuthenticationListener {
    void onAuthenticated();
    void onShowLoginScreen();
    void onAuthenticationFailed();
    void onAuthenticated(final String authToken, final ITaskResponseListener listener);
    void onResume();
}
