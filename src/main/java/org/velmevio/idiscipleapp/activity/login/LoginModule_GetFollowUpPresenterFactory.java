/*
 * Exposes LoginModule.getFollowUpPresenter as a Dagger factory, so each get() call runs the module
 * method again and yields a new follow-up presenter. A null result makes get() throw with the
 * quoted message instead of returning it.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IFollowUpPresenter;

public final class LoginModule_GetFollowUpPresenterFactory implements Factory<IFollowUpPresenter> {
  private final LoginModule module;

  public LoginModule_GetFollowUpPresenterFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public IFollowUpPresenter get() {
    return Preconditions.checkNotNull(
        module.getFollowUpPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFollowUpPresenter> create(LoginModule module) {
    return new LoginModule_GetFollowUpPresenterFactory(module);
  }

  /** Proxies {@link LoginModule#getFollowUpPresenter()}. */
  public static IFollowUpPresenter proxyGetFollowUpPresenter(LoginModule instance) {
    return instance.getFollowUpPresenter();
  }
}
