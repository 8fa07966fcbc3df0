/*
 * Puts a follow-up presenter into FollowUpActivity's injected field. It works either from a stored
 * provider through injectMembers, or directly through the static injectMFollowUpPresenter, which
 * DaggerLoginComponent calls.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.presenter.login.IFollowUpPresenter;

public final class FollowUpActivity_MembersInjector implements MembersInjector<FollowUpActivity> {
  private final Provider<IFollowUpPresenter> mFollowUpPresenterProvider;

  public FollowUpActivity_MembersInjector(Provider<IFollowUpPresenter> mFollowUpPresenterProvider) {
    this.mFollowUpPresenterProvider = mFollowUpPresenterProvider;
  }

  public static MembersInjector<FollowUpActivity> create(
      Provider<IFollowUpPresenter> mFollowUpPresenterProvider) {
    return new FollowUpActivity_MembersInjector(mFollowUpPresenterProvider);
  }

  @Override
  public void injectMembers(FollowUpActivity instance) {
    // Asks the provider on every call, so a caching provider hands back the same presenter each
    // time.
    injectMFollowUpPresenter(instance, mFollowUpPresenterProvider.get());
  }

  public static void injectMFollowUpPresenter(
      FollowUpActivity instance, IFollowUpPresenter mFollowUpPresenter) {
    instance.mFollowUpPresenter = mFollowUpPresenter;
  }
}
