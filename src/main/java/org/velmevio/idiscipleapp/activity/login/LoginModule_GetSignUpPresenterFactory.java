/*
 * Exposes LoginModule.getSignUpPresenter as a Dagger factory, so each get() call runs the module
 * method again and yields a new e-mail sign-up presenter. A null result makes get() throw with the
 * quoted message instead of returning it.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IEmailSignUpPresenter;

public final class LoginModule_GetSignUpPresenterFactory implements Factory<IEmailSignUpPresenter> {
  private final LoginModule module;

  public LoginModule_GetSignUpPresenterFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public IEmailSignUpPresenter get() {
    return Preconditions.checkNotNull(
        module.getSignUpPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IEmailSignUpPresenter> create(LoginModule module) {
    return new LoginModule_GetSignUpPresenterFactory(module);
  }

  /** Proxies {@link LoginModule#getSignUpPresenter()}. */
  public static IEmailSignUpPresenter proxyGetSignUpPresenter(LoginModule instance) {
    return instance.getSignUpPresenter();
  }
}
