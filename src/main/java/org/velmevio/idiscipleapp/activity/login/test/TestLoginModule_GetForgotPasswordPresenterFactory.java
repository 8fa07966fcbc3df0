/*
 * Produces the forgot-password presenter by delegating to the stored TestLoginModule;
 * DaggerTestLoginComponent wraps this factory so one component builds the presenter only once.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IForgotPasswordPresenter;

public final class TestLoginModule_GetForgotPasswordPresenterFactory
        implements Factory<IForgotPasswordPresenter>{

    private final TestLoginModule module;


    public TestLoginModule_GetForgotPasswordPresenterFactory(TestLoginModule module) {
        this.module = module;
    }

    /**
     * Asks the module for a fresh presenter on each call and rejects a null result with a
     * NullPointerException carrying the message below.
     */
    @Override
        public IForgotPasswordPresenter get() {
            return Preconditions.checkNotNull(
                    module.getForgotPasswordPresenter(),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        public static Factory<IForgotPasswordPresenter> create(TestLoginModule module) {
            return new TestLoginModule_GetForgotPasswordPresenterFactory(module);
        }


    /**
     * Same module call as get(), but a null result is passed through unchecked.
     */
    public static IForgotPasswordPresenter proxyGetForgotPasswordPresenter(TestLoginModule instance) {
        return instance.getForgotPasswordPresenter();
    }
}
