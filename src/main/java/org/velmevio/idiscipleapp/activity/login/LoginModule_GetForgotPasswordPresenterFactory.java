/*
 * Exposes LoginModule.getForgotPasswordPresenter as a Dagger factory, so each get() call runs the
 * module method again and yields a new forgot-password presenter. A null result makes get() throw
 * with the quoted message. The static proxy calls the module directly and skips that null check.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IForgotPasswordPresenter;

public final class LoginModule_GetForgotPasswordPresenterFactory implements Factory<IForgotPasswordPresenter> {
  private final LoginModule module;

  public LoginModule_GetForgotPasswordPresenterFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public IForgotPasswordPresenter get() {
    return Preconditions.checkNotNull(
        module.getForgotPasswordPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IForgotPasswordPresenter> create(LoginModule module) {
    return new LoginModule_GetForgotPasswordPresenterFactory(module);
  }

  /** Proxies {@link LoginModule#getForgotPasswordPresenter()}. */
  public static IForgotPasswordPresenter proxyGetForgotPasswordPresenter(LoginModule instance) {
    return instance.getForgotPasswordPresenter();
  }
}
