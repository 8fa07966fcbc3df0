/*
 * Produces the e-mail login presenter by calling TestLoginModule's provider method on the module
 * it was built with; the component wraps this factory in a caching provider.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IEMailLoginPresenter;

public final class TestLoginModule_GetEmailLoginPresenterFactory implements Factory<IEMailLoginPresenter>{

    private final TestLoginModule module;


    public TestLoginModule_GetEmailLoginPresenterFactory(TestLoginModule module) {
        this.module = module;
    }

    /**
     * Calls the module on every invocation, so each uncached get yields a new presenter; a null
     * from the module raises NullPointerException with the message below.
     */
    @Override
        public IEMailLoginPresenter get() {
            return Preconditions.checkNotNull(
                    module.getEmailLoginPresenter(),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        public static Factory<IEMailLoginPresenter> create(TestLoginModule module) {
            return new TestLoginModule_GetEmailLoginPresenterFactory(module);
        }


    /**
     * Static path that calls the module directly, with no null check.
     */
    public static IEMailLoginPresenter proxyGetEmailLoginPresenter(TestLoginModule instance) {
        return instance.getEmailLoginPresenter();
    }
}
