/*
 * Forgot-password screen for tests: its inject step builds a fresh test component with a new
 * TestLoginModule, so the screen gets the canned presenter.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import org.velmevio.idiscipleapp.activity.login.ForgotPasswordActivity;

public class TestForgotPasswordActivity extends ForgotPasswordActivity {

    @Override
    protected final void inject() {
        DaggerTestLoginComponent
                .builder()
                .testLoginModule(new TestLoginModule())
                .build()
                .inject(this);
    }
}
