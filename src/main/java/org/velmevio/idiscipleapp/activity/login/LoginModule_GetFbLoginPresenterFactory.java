/*
 * Exposes LoginModule.getFbLoginPresenter as a Dagger factory, so each get() call runs the module
 * method again and yields a new Facebook login presenter. A null result makes get() throw with the
 * quoted message instead of returning it.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;

public final class LoginModule_GetFbLoginPresenterFactory implements Factory<IFbLoginPresenter> {
  private final LoginModule module;

  public LoginModule_GetFbLoginPresenterFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public IFbLoginPresenter get() {
    return Preconditions.checkNotNull(
        module.getFbLoginPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFbLoginPresenter> create(LoginModule module) {
    return new LoginModule_GetFbLoginPresenterFactory(module);
  }

  /** Proxies {@link LoginModule#getFbLoginPresenter()}. */
  public static IFbLoginPresenter proxyGetFbLoginPresenter(LoginModule instance) {
    return instance.getFbLoginPresenter();
  }
}
