/*
 * Produces the e-mail sign-up presenter through the module's getSignUpPresenter method; the
 * component caches the factory's first result per component instance.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IEmailSignUpPresenter;

public final class TestLoginModule_GetSignUpPresenterFactory
        implements Factory<IEmailSignUpPresenter>{

    private final TestLoginModule module;


    public TestLoginModule_GetSignUpPresenterFactory(TestLoginModule module) {
        this.module = module;
    }

    /**
     * Calls the module each time it runs; a null return becomes a NullPointerException with the
     * message below.
     */
    @Override
        public IEmailSignUpPresenter get() {
            return Preconditions.checkNotNull(
                    module.getSignUpPresenter(),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        public static Factory<IEmailSignUpPresenter> create(TestLoginModule module) {
            return new TestLoginModule_GetSignUpPresenterFactory(module);
        }


    /**
     * Returns the module's value directly, without the null check in get().
     */
    public static IEmailSignUpPresenter proxyGetSignUpPresenter(TestLoginModule instance) {
        return instance.getSignUpPresenter();
    }
}
