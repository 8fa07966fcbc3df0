/*
 * Produces the Facebook sign-up presenter by delegating to the TestLoginModule given at
 * construction; the component adds caching on top.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IFbSignUpPresenter;

public final class TestLoginModule_GetFbSignUpPresenterFactory
        implements Factory<IFbSignUpPresenter>{

    private final TestLoginModule module;


    public TestLoginModule_GetFbSignUpPresenterFactory(TestLoginModule module) {
        this.module = module;
    }

    /**
     * Each call reaches the module again, and a null return fails with NullPointerException and
     * the message below.
     */
    @Override
        public IFbSignUpPresenter get() {
            return Preconditions.checkNotNull(
                    module.getFbSignUpPresenter(),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        public static Factory<IFbSignUpPresenter> create(TestLoginModule module) {
            return new TestLoginModule_GetFbSignUpPresenterFactory(module);
        }


    /**
     * Calls the module straight through, with no null check.
     */
    public static IFbSignUpPresenter proxyGetFbSignUpPresenter(TestLoginModule instance) {
        return instance.getFbSignUpPresenter();
    }
}
