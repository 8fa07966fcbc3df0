/*
 * Exposes LoginModule.getFbSignUpPresenter as a Dagger factory, so each get() call runs the module
 * method again and yields a new Facebook sign-up presenter. A null result makes get() throw with
 * the quoted message instead of returning it.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IFbSignUpPresenter;

public final class LoginModule_GetFbSignUpPresenterFactory implements Factory<IFbSignUpPresenter> {
  private final LoginModule module;

  public LoginModule_GetFbSignUpPresenterFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public IFbSignUpPresenter get() {
    return Preconditions.checkNotNull(
        module.getFbSignUpPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IFbSignUpPresenter> create(LoginModule module) {
    return new LoginModule_GetFbSignUpPresenterFactory(module);
  }

  /** Proxies {@link LoginModule#getFbSignUpPresenter()}. */
  public static IFbSignUpPresenter proxyGetFbSignUpPresenter(LoginModule instance) {
    return instance.getFbSignUpPresenter();
  }
}
