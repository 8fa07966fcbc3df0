/*
 * Declares the test graph: one inject method per login-flow activity, filled from TestLoginModule.
 * DaggerTestLoginComponent carries out the singleton scope by caching each presenter per component
 * instance.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import dagger.Component;

import javax.inject.Singleton;

import org.velmevio.idiscipleapp.activity.login.ForgotPasswordActivity;
import org.velmevio.idiscipleapp.activity.login.LoginActivity;
import org.velmevio.idiscipleapp.activity.login.SignUpActivity;

@Singleton
@Component(modules = TestLoginModule.class)
public interface TestLoginComponent {
    void inject(SignUpActivity signUpActivity);
    void inject(LoginActivity loginActivity);
    void inject(ForgotPasswordActivity forgotPasswordActivity);
}
