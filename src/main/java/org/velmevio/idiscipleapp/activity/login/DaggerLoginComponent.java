/*
 * Creates the login screens' presenters from a LoginModule and injects them into the sign-up,
 * login, forgot-password and follow-up activities. initialize wraps each module factory in a
 * DoubleCheck provider, so each presenter is made on first use and the same instance is handed out
 * for the life of the component. Each inject method copies the needed presenters into the
 * activity's fields through that activity's members injector. The Builder supplies a default
 * LoginModule when none is given.
 */
package org.velmevio.idiscipleapp.activity.login;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.presenter.login.IEMailLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IEmailSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFollowUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IForgotPasswordPresenter;

public final class DaggerLoginComponent implements LoginComponent {
  /**
   * These provider fields are set once in initialize and are only read after that.
   */
  private Provider<IEmailSignUpPresenter> getSignUpPresenterProvider;

  private Provider<IFbSignUpPresenter> getFbSignUpPresenterProvider;

  private Provider<IFbLoginPresenter> getFbLoginPresenterProvider;

  private Provider<IEMailLoginPresenter> getEmailLoginPresenterProvider;

  private Provider<IForgotPasswordPresenter> getForgotPasswordPresenterProvider;

  private Provider<IFollowUpPresenter> getFollowUpPresenterProvider;

  private DaggerLoginComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(), so it always uses a default LoginModule.
   */
  public static LoginComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck caches the first value, so the Facebook login presenter given to both
    // SignUpActivity and LoginActivity from one component is the same object.
    this.getSignUpPresenterProvider =
        DoubleCheck.provider(LoginModule_GetSignUpPresenterFactory.create(builder.loginModule));

    this.getFbSignUpPresenterProvider =
        DoubleCheck.provider(LoginModule_GetFbSignUpPresenterFactory.create(builder.loginModule));

    this.getFbLoginPresenterProvider =
        DoubleCheck.provider(LoginModule_GetFbLoginPresenterFactory.create(builder.loginModule));

    this.getEmailLoginPresenterProvider =
        DoubleCheck.provider(LoginModule_GetEmailLoginPresenterFactory.create(builder.loginModule));

    this.getForgotPasswordPresenterProvider =
        DoubleCheck.provider(
            LoginModule_GetForgotPasswordPresenterFactory.create(builder.loginModule));

    this.getFollowUpPresenterProvider =
        DoubleCheck.provider(LoginModule_GetFollowUpPresenterFactory.create(builder.loginModule));
  }

  @Override
  public void inject(SignUpActivity activity) {
    injectSignUpActivity(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(ForgotPasswordActivity activity) {
    injectForgotPasswordActivity(activity);
  }

  @Override
  public void inject(FollowUpActivity activity) {
    injectFollowUpActivity(activity);
  }

  /**
   * Sign-up receives three presenters: email sign-up, Facebook sign-up and Facebook login.
   */
  private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
    SignUpActivity_MembersInjector.injectMEmailSignUpPresenter(
        instance, getSignUpPresenterProvider.get());
    SignUpActivity_MembersInjector.injectMFbSignUpPresenter(
        instance, getFbSignUpPresenterProvider.get());
    SignUpActivity_MembersInjector.injectMFbLoginPresenter(
        instance, getFbLoginPresenterProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectMEmailLoginPresenter(
        instance, getEmailLoginPresenterProvider.get());
    LoginActivity_MembersInjector.injectMFbLoginPresenter(
        instance, getFbLoginPresenterProvider.get());
    return instance;
  }

  private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
    ForgotPasswordActivity_MembersInjector.injectMForgotPasswordPresenter(
        instance, getForgotPasswordPresenterProvider.get());
    return instance;
  }

  private FollowUpActivity injectFollowUpActivity(FollowUpActivity instance) {
    FollowUpActivity_MembersInjector.injectMFollowUpPresenter(
        instance, getFollowUpPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private LoginModule loginModule;

    private Builder() {}

    public LoginComponent build() {
      // A missing module is replaced with a new default one, so build never fails for lack of a
      // module.
      if (loginModule == null) {
        this.loginModule = new LoginModule();
      }
      return new DaggerLoginComponent(this);
    }

    public Builder loginModule(LoginModule loginModule) {
      // A null module is rejected here, when it is passed in, rather than later at build time.
      this.loginModule = Preconditions.checkNotNull(loginModule);
      return this;
    }
  }
}
