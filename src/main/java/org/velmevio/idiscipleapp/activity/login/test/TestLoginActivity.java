/*
 * Login screen for tests that injects itself from a new test component and module, so both login
 * presenters are the canned ones.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import org.velmevio.idiscipleapp.activity.login.LoginActivity;

public class TestLoginActivity extends LoginActivity {

    @Override
    protected final void inject() {
        DaggerTestLoginComponent
                .builder()
                .testLoginModule(new TestLoginModule())
                .build()
                .inject(this);
    }
}
