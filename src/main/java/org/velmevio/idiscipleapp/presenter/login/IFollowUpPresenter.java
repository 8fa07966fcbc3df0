package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;

import org.velmevio.idiscipleapp.activity.login.IFollowUpView;

/**
 * Callback from the login view to the presenter to perform application logic, in short the
 * presenter performs all required business logic and updates the view as required indirectly
 * through its callback interface {@link IFollowUpView}
 */
public interface IFollowUpPresenter {

    /**
     * yearOfBirth arrives as text. FollowUpPresenter parses it with Integer.parseInt, so it must
     * be a plain decimal integer.
     */
    void signUp(final Activity context, final IFollowUpView followUpView,
                final String yearOfBirth, final String gender);
}
