package org.velmevio.idiscipleapp.activity.bible;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.bible.IBibleChapterPresenter;

public final class BibleModule_GetBibleChapterPresenterFactory implements Factory<IBibleChapterPresenter> {
  private final BibleModule module;

  public BibleModule_GetBibleChapterPresenterFactory(BibleModule module) {
    this.module = module;
  }

  @Override
  public IBibleChapterPresenter get() {
    return Preconditions.checkNotNull(
        module.getBibleChapterPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBibleChapterPresenter> create(BibleModule module) {
    return new BibleModule_GetBibleChapterPresenterFactory(module);
  }

  /** Proxies {@link BibleModule#getBibleChapterPresenter()}. */
  public static IBibleChapterPresenter proxyGetBibleChapterPresenter(BibleModule instance) {
    // Unlike get(), this path returns the module's result without the null check.
    return instance.getBibleChapterPresenter();
  }
}
