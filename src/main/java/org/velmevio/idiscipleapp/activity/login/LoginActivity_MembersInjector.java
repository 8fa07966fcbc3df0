/*
 * Fills a LoginActivity's two presenter fields from two providers: one for the e-mail login
 * presenter and one for the Facebook login presenter. injectMembers asks each provider for a value
 * and passes it to a static setter, e-mail first and then Facebook. The static setters can also be
 * called on their own to set a single field without going through the providers.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.presenter.login.IEMailLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<IEMailLoginPresenter> mEmailLoginPresenterProvider;

  private final Provider<IFbLoginPresenter> mFbLoginPresenterProvider;

  /**
   * Stores the providers rather than values, so no presenter is built until injectMembers runs.
   */
  public LoginActivity_MembersInjector(
      Provider<IEMailLoginPresenter> mEmailLoginPresenterProvider,
      Provider<IFbLoginPresenter> mFbLoginPresenterProvider) {
    this.mEmailLoginPresenterProvider = mEmailLoginPresenterProvider;
    this.mFbLoginPresenterProvider = mFbLoginPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<IEMailLoginPresenter> mEmailLoginPresenterProvider,
      Provider<IFbLoginPresenter> mFbLoginPresenterProvider) {
    return new LoginActivity_MembersInjector(mEmailLoginPresenterProvider, mFbLoginPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // get() is called once per injection, so whether the activity receives a shared or a new
    // presenter depends only on the provider handed to the constructor.
    injectMEmailLoginPresenter(instance, mEmailLoginPresenterProvider.get());
    injectMFbLoginPresenter(instance, mFbLoginPresenterProvider.get());
  }

  public static void injectMEmailLoginPresenter(LoginActivity instance,
      IEMailLoginPresenter mEmailLoginPresenter) {
    // Assigns the field directly from another class, so the activity's field must not be private.
    instance.mEmailLoginPresenter = mEmailLoginPresenter;
  }

  public static void injectMFbLoginPresenter(LoginActivity instance,
      IFbLoginPresenter mFbLoginPresenter) {
    instance.mFbLoginPresenter = mFbLoginPresenter;
  }

}
