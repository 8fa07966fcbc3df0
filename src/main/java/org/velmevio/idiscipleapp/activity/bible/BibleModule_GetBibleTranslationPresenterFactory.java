package org.velmevio.idiscipleapp.activity.bible;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.bible.BibleTranslationPresenter;

public final class BibleModule_GetBibleTranslationPresenterFactory implements Factory<BibleTranslationPresenter> {
  private final BibleModule module;

  public BibleModule_GetBibleTranslationPresenterFactory(BibleModule module) {
    this.module = module;
  }

  @Override
  public BibleTranslationPresenter get() {
    return Preconditions.checkNotNull(
        module.getBibleTranslationPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BibleTranslationPresenter> create(BibleModule module) {
    return new BibleModule_GetBibleTranslationPresenterFactory(module);
  }

  /** Proxies {@link BibleModule#getBibleTranslationPresenter()}. */
  public static BibleTranslationPresenter proxyGetBibleTranslationPresenter(BibleModule instance) {
    // Unlike get(), this path returns the module's result without the null check.
    return instance.getBibleTranslationPresenter();
  }
}
