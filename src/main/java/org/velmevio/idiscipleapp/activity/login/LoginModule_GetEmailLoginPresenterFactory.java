/*
 * Exposes LoginModule.getEmailLoginPresenter as a Dagger factory, so each get() call runs the
 * module method again and returns a new e-mail login presenter. A null from the module makes get()
 * throw with the quoted message instead of passing null on.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IEMailLoginPresenter;

public final class LoginModule_GetEmailLoginPresenterFactory implements Factory<IEMailLoginPresenter> {
  private final LoginModule module;

  public LoginModule_GetEmailLoginPresenterFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public IEMailLoginPresenter get() {
    return Preconditions.checkNotNull(
        module.getEmailLoginPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IEMailLoginPresenter> create(LoginModule module) {
    return new LoginModule_GetEmailLoginPresenterFactory(module);
  }

  /** Proxies {@link LoginModule#getEmailLoginPresenter()}. */
  public static IEMailLoginPresenter proxyGetEmailLoginPresenter(LoginModule instance) {
    return instance.getEmailLoginPresenter();
  }
}
