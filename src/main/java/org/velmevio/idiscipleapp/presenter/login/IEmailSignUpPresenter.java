package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;

import org.velmevio.idiscipleapp.activity.login.ISignupView;

/**
 * Callback from the login view to the presenter to perform application logic, in short the
 * presenter performs all required business logic and updates the view as required indirectly
 * through its callback interface {@link ISignupView}
 */
public interface IEmailSignUpPresenter {

    /**
     * Creates an account from email, password and name, and reports progress and errors through
     * signupView.
     */
    void signUp(final Activity context,
                final ISignupView signupView,
                final  String email,
                final String password,
                String name
    );
}
