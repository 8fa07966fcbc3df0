/*
 * Lets a login flow reach the hosting Android Activity and its launching Intent, and start a login
 * through an authentication controller.
 */
package org.velmevio.idiscipleapp.models;

import android.app.Activity;
import android.content.Intent;

import org.velmevio.idiscipleapp.controllers.IAuthenticationController;

public interface ILogonActivity {
    Activity getActivity();
    Intent getIntent();
    void logIn(final IAuthenticationController controller);
}
