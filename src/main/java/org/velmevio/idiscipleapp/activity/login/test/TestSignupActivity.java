/*
 * Sign-up screen for tests that injects itself from a new test component and module, receiving the
 * canned sign-up and Facebook presenters.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import org.velmevio.idiscipleapp.activity.login.SignUpActivity;

public class TestSignupActivity extends SignUpActivity {

    @Override
    protected final void inject() {
        DaggerTestLoginComponent
                .builder()
                .testLoginModule(new TestLoginModule())
                .build()
                .inject(this);
    }
}
