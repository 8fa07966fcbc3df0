/*
 * Produces the Facebook login presenter from the TestLoginModule it holds; the component caches it
 * so sign-up and login screens share one result.
 */
package org.velmevio.idiscipleapp.activity.login.test;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.login.IFbLoginPresenter;

public final class TestLoginModule_GetFbLoginPresenterFactory implements Factory<IFbLoginPresenter>{

    private final TestLoginModule module;


    public TestLoginModule_GetFbLoginPresenterFactory(TestLoginModule module) {
        this.module = module;
    }

    /**
     * Builds a new presenter per call; a null result throws NullPointerException carrying the
     * message below.
     */
    @Override
        public IFbLoginPresenter get() {
            return Preconditions.checkNotNull(
                    module.getFbLoginPresenter(),
                    "Cannot return null from a non-@Nullable @Provides method");
        }

        public static Factory<IFbLoginPresenter> create(TestLoginModule module) {
            return new TestLoginModule_GetFbLoginPresenterFactory(module);
        }


    /**
     * Direct module call that skips the null check done in get().
     */
    public static IFbLoginPresenter proxyGetFbLoginPresenter(TestLoginModule instance) {
        return instance.getFbLoginPresenter();
    }
}
