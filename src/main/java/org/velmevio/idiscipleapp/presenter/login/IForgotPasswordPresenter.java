package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;

import org.velmevio.idiscipleapp.activity.login.IForgotPasswordView;

/**
 * Callback from the login view to the presenter to perform application logic, in short the
 * presenter performs all required business logic and updates the view as required indirectly
 * through its callback interface {@link IForgotPasswordView}
 */
public interface IForgotPasswordPresenter {
    /**
     * The implementation shown requests a password-reset email for this address; it does not set a
     * new password.
     */
    void changePassword(final Activity context, final IForgotPasswordView forgotPasswordView, final String email );
}
