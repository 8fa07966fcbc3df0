/*
 * Builds the test login dependency graph and uses it to fill activities' presenter fields. The
 * Builder supplies a TestLoginModule, creating a default one if none was set. The constructor
 * wraps each of the module's five presenter factories in a caching provider. Each inject method
 * then pulls presenters from those providers and hands them to the activity's members injector.
 * All providers are set in initialize, which the private constructor runs before any inject call
 * can happen. Because the providers cache, one component gives the same presenter object every
 * time it is asked, even across different activities.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.activity.login.ForgotPasswordActivity;
import org.velmevio.idiscipleapp.activity.login.ForgotPasswordActivity_MembersInjector;
import org.velmevio.idiscipleapp.activity.login.LoginActivity;
import org.velmevio.idiscipleapp.activity.login.LoginActivity_MembersInjector;
import org.velmevio.idiscipleapp.activity.login.SignUpActivity;
import org.velmevio.idiscipleapp.activity.login.SignUpActivity_MembersInjector;
import org.velmevio.idiscipleapp.presenter.login.IEMailLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IEmailSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;
import org.velmevio.idiscipleapp.presenter.login.IFbSignUpPresenter;
import org.velmevio.idiscipleapp.presenter.login.IForgotPasswordPresenter;

public final class DaggerTestLoginComponent implements TestLoginComponent {
    /**
     * Raw Provider types hold the caching wrappers built in initialize, so each get() result is
     * cast to its presenter interface where it is injected.
     */
    private Provider getSignUpPresenterProvider;
    private Provider getFbSignUpPresenterProvider;
    private Provider getFbLoginPresenterProvider;
    private Provider getEmailLoginPresenterProvider;
    private Provider getForgotPasswordPresenterProvider;


    private DaggerTestLoginComponent(Builder builder) {
        initialize(builder);
    }


    /**
     * The returned Builder has no module yet; build() adds a default TestLoginModule unless
     * testLoginModule(...) was called first.
     */
    public static DaggerTestLoginComponent.Builder builder() {
        return new DaggerTestLoginComponent.Builder();

    }

    public static TestLoginComponent create() {
        // Same as builder().build() with nothing set, so the graph runs on a fresh default
        // TestLoginModule.
        return new DaggerTestLoginComponent.Builder().build();
    }


    /**
     * All five providers are bound to the one builder module, which build() has already made
     * non-null by this point.
     */
    private void initialize(final Builder builder) {
        // DoubleCheck.provider keeps the first value the factory yields, so later get() calls on
        // this component return that same presenter without calling the module again.
        this.getSignUpPresenterProvider =
                DoubleCheck.provider(
                        TestLoginModule_GetSignUpPresenterFactory.create(
                                builder.testLoginModule));
        this.getFbSignUpPresenterProvider =
                DoubleCheck.provider(
                        TestLoginModule_GetFbSignUpPresenterFactory.create(
                                builder.testLoginModule));
        this.getFbLoginPresenterProvider =
                DoubleCheck.provider(
                        TestLoginModule_GetFbLoginPresenterFactory.create(
                                builder.testLoginModule));
        this.getEmailLoginPresenterProvider =
                DoubleCheck.provider(
                        TestLoginModule_GetEmailLoginPresenterFactory.create(
                                builder.testLoginModule));
        this.getForgotPasswordPresenterProvider =
                DoubleCheck.provider(
                        TestLoginModule_GetForgotPasswordPresenterFactory.create(
                                builder.testLoginModule));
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

    private SignUpActivity injectSignUpActivity(SignUpActivity instance) {
        // The Facebook login presenter injected here comes from the same cached provider used for
        // LoginActivity, so two activities injected by one component share one instance.
        SignUpActivity_MembersInjector.injectMEmailSignUpPresenter(
                instance, (IEmailSignUpPresenter) getSignUpPresenterProvider.get());
        SignUpActivity_MembersInjector.injectMFbSignUpPresenter(
                instance, (IFbSignUpPresenter) getFbSignUpPresenterProvider.get());
        SignUpActivity_MembersInjector.injectMFbLoginPresenter(
                instance, (IFbLoginPresenter) getFbLoginPresenterProvider.get());
        return instance;
    }


    private LoginActivity injectLoginActivity(LoginActivity instance) {
        LoginActivity_MembersInjector.injectMEmailLoginPresenter(
                instance, (IEMailLoginPresenter) getEmailLoginPresenterProvider.get());
        LoginActivity_MembersInjector.injectMFbLoginPresenter(
                instance, (IFbLoginPresenter) getFbLoginPresenterProvider.get());
        return instance;
    }


    private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
        ForgotPasswordActivity_MembersInjector.injectMForgotPasswordPresenter(
                instance, (IForgotPasswordPresenter) getForgotPasswordPresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private TestLoginModule testLoginModule;


        private Builder() {
        }


        public TestLoginComponent build() {
            // A missing module is replaced by a new default one, while a module passed through
            // testLoginModule(...) is kept as is.
            if (testLoginModule == null) {
                testLoginModule = new TestLoginModule();
            }
            return new DaggerTestLoginComponent(this);
        }


        public Builder testLoginModule(TestLoginModule testLoginModule) {
            // A null module fails at once with a NullPointerException from checkNotNull, instead
            // of falling back to the default in build().
            this.testLoginModule = Preconditions.checkNotNull(testLoginModule);
            return this;
        }
    }
}
