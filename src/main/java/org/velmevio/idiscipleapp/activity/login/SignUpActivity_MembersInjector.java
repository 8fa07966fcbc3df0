/*
 * Fills the three presenter fields of a SignUpActivity: e-mail sign-up, Facebook sign-up and
 * Facebook login. injectMembers takes one value from each provider in that order and passes each
 * to its own static setter. The setters write the package-visible fields directly and can also be
 * called alone to set a single field. The class follows the same pattern as LoginActivity's
 * injector, with one more presenter.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.presenter.login.IEmailSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbSignUpPresenter;

public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
  private final Provider<IEmailSignUpPresenter> mEmailSignUpPresenterProvider;

  private final Provider<IFbSignUpPresenter> mFbSignUpPresenterProvider;

  private final Provider<IFbLoginPresenter> mFbLoginPresenterProvider;

  /**
   * Keeps the three providers rather than values, so no presenter is created until injectMembers
   * runs.
   */
  public SignUpActivity_MembersInjector(
      Provider<IEmailSignUpPresenter> mEmailSignUpPresenterProvider,
      Provider<IFbSignUpPresenter> mFbSignUpPresenterProvider,
      Provider<IFbLoginPresenter> mFbLoginPresenterProvider) {
    this.mEmailSignUpPresenterProvider = mEmailSignUpPresenterProvider;
    this.mFbSignUpPresenterProvider = mFbSignUpPresenterProvider;
    this.mFbLoginPresenterProvider = mFbLoginPresenterProvider;
  }

  public static MembersInjector<SignUpActivity> create(
      Provider<IEmailSignUpPresenter> mEmailSignUpPresenterProvider,
      Provider<IFbSignUpPresenter> mFbSignUpPresenterProvider,
      Provider<IFbLoginPresenter> mFbLoginPresenterProvider) {
    return new SignUpActivity_MembersInjector(mEmailSignUpPresenterProvider, mFbSignUpPresenterProvider, mFbLoginPresenterProvider);
  }

  @Override
  public void injectMembers(SignUpActivity instance) {
    // Each call draws from every provider again; when the providers are LoginModule's factories,
    // every injection therefore replaces all three fields with new presenters.
    injectMEmailSignUpPresenter(instance, mEmailSignUpPresenterProvider.get());
    injectMFbSignUpPresenter(instance, mFbSignUpPresenterProvider.get());
    injectMFbLoginPresenter(instance, mFbLoginPresenterProvider.get());
  }

  public static void injectMEmailSignUpPresenter(SignUpActivity instance,
      IEmailSignUpPresenter mEmailSignUpPresenter) {
    instance.mEmailSignUpPresenter = mEmailSignUpPresenter;
  }

  public static void injectMFbSignUpPresenter(SignUpActivity instance,
      IFbSignUpPresenter mFbSignUpPresenter) {
    instance.mFbSignUpPresenter = mFbSignUpPresenter;
  }

  public static void injectMFbLoginPresenter(SignUpActivity instance,
      IFbLoginPresenter mFbLoginPresenter) {
    // Assigns the field directly from another class, so SignUpActivity's field must not be
    // private.
    instance.mFbLoginPresenter = mFbLoginPresenter;
  }

}
