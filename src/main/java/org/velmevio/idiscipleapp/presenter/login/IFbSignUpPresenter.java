package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;

import org.velmevio.idiscipleapp.activity.login.ISignupView;

/**
 * Callback from the login view to the presenter to perform application logic, in short the
 * presenter performs all required business logic and updates the view as required indirectly
 * through its callback interface {@link ISignupView}
 */
@Deprecated
public interface IFbSignUpPresenter extends IFacebookPresenter {
    /**
     * Unlike IEmailSignUpPresenter.signUp, this takes no email, password or name; it is deprecated
     * along with IFacebookPresenter.
     */
    void signUp(final Activity context, final ISignupView signupView);
}
