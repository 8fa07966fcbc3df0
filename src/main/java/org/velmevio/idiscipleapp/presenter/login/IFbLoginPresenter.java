package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;

import org.velmevio.idiscipleapp.activity.login.ILoginView;

/**
 * Callback from the login view to the presenter to perform application logic, in short the
 * presenter performs all required business logic and updates the view as required indirectly
 * through its callback interface {@link ILoginView}
 */
@Deprecated
public interface IFbLoginPresenter extends IFacebookPresenter {
    /**
     * Unlike IEMailLoginPresenter.login, this takes no email or password; it is deprecated along
     * with IFacebookPresenter.
     */
    void login(final Activity context, final ILoginView loginView);
}
