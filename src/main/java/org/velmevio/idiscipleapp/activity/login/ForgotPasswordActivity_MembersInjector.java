/*
 * Dagger members injector that fills ForgotPasswordActivity's presenter field. injectMembers asks
 * the provider for a presenter on each call and passes it to the static setter, which writes the
 * field directly. The component behind ForgotPasswordActivity.inject() supplies the provider
 * through create. The field cannot be private because this class assigns it from outside.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.presenter.login.IForgotPasswordPresenter;

public final class ForgotPasswordActivity_MembersInjector
    implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<IForgotPasswordPresenter> mForgotPasswordPresenterProvider;

  public ForgotPasswordActivity_MembersInjector(
      Provider<IForgotPasswordPresenter> mForgotPasswordPresenterProvider) {
    this.mForgotPasswordPresenterProvider = mForgotPasswordPresenterProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<IForgotPasswordPresenter> mForgotPasswordPresenterProvider) {
    return new ForgotPasswordActivity_MembersInjector(mForgotPasswordPresenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    injectMForgotPasswordPresenter(instance, mForgotPasswordPresenterProvider.get());
  }

  public static void injectMForgotPasswordPresenter(
      ForgotPasswordActivity instance, IForgotPasswordPresenter mForgotPasswordPresenter) {
    instance.mForgotPasswordPresenter = mForgotPasswordPresenter;
  }
}
