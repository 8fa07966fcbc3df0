package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;

import org.velmevio.idiscipleapp.activity.login.ILoginView;

/**
 * Callback from the login view to the presenter to perform application logic, in short the
 * presenter performs all required business logic and updates the view as required indirectly
 * through its callback interface {@link ILoginView}
 */
public interface IEMailLoginPresenter {
    /**
     * Logs into the user account using email/password.
     * @param context The activity context.
     * @param loginView The login view.
     * @param email The email.
     * @param password The password.
     */
    void login(final Activity context, final ILoginView loginView, final  String email, final String password);

    /**
     * Inquire as to whether the user exists.
     * @param context The activity context.
     * @param loginView The login view.
     * @param email The string representation of the email.
     */
    void inquire(final Activity context, final ILoginView loginView, final String email );
}
