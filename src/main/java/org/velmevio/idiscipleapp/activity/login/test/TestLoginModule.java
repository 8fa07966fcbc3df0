/*
 * Supplies canned presenters for the login, sign-up and forgot-password screens. Each method
 * returns a new anonymous implementation that skips real work and calls straight back into the
 * view it is given. Input values such as e-mail, names and passwords are ignored. No method here
 * is scoped itself; the component wraps each one in a caching provider, so within one component
 * each presenter is built only once.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import org.velmevio.idiscipleapp.activity.login.IForgotPasswordView;
import org.velmevio.idiscipleapp.activity.login.ILoginView;
import org.velmevio.idiscipleapp.activity.login.ISignupView;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.presenter.login.IEMailLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IEmailSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IForgotPasswordPresenter;

@Module
public class TestLoginModule {

    @Provides
    final IEmailSignUpPresenter getSignUpPresenter() {
        return new IEmailSignUpPresenter() {
            @Override
            public void signUp(final Activity context,
                               final ISignupView signUpView,
                               final String eMail,
                               final String firstName,
                               final String lastName) {
                // Every argument except the view is ignored, and the view always gets the same
                // fixed user name and password pair.
                signUpView.presentSignUpEmail("sampleuser", "foopass");
            }
        };
    }

    @Provides
    final IFbSignUpPresenter getFbSignUpPresenter() {
        return new IFbSignUpPresenter() {

            @Override
            public IAuthenticationController getAuthController() {
                // A new mock comes back on every call, so the call log held by one returned
                // controller cannot be seen through the next one.
                return new MockAuthenticationController();
            }

            @Override
            public void signUp(final Activity context, final ISignupView signUpView) {
                signUpView.presentSignUpFb();
            }


        };
    }

    @Provides
    final IEMailLoginPresenter getEmailLoginPresenter() {
        return new IEMailLoginPresenter() {
            @Override
            public void inquire(final Activity context, final ILoginView loginView, final String eMail) {
                // The given e-mail is discarded and fixed credentials are passed to login below,
                // which ends in presentLoginView, so inquire and login have the same visible
                // effect.
                this.login(context, loginView, "foo@foo.example", "foopass");
            }

            @Override
            public void login(final Activity context,
                              final ILoginView loginView,
                              final String eMail,
                              final String password) {
                loginView.presentLoginView();
            }
        };
    }

    @Provides
    final IFbLoginPresenter getFbLoginPresenter() {
        return new IFbLoginPresenter() {
            @Override
            public void login(final Activity context, final ILoginView loginView) {
                // This is the same view callback the e-mail login presenter makes, so the view
                // call alone does not tell the two login paths apart.
                loginView.presentLoginView();
            }

            @Override
            public IAuthenticationController getAuthController() {
                return new MockAuthenticationController();
            }
        };
    }

    @Provides
    final IForgotPasswordPresenter getForgotPasswordPresenter() {
        return new IForgotPasswordPresenter() {
            @Override
            public void changePassword(final Activity context,
                                       final IForgotPasswordView forgotPasswordView,
                                       final String eMail) {
                // The e-mail is ignored, and the view is always told to present the
                // forgot-password result.
                forgotPasswordView.presentForgotPassword();
            }
        };
    }
}
