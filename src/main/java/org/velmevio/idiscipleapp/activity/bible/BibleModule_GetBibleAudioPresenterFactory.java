package org.velmevio.idiscipleapp.activity.bible;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.velmevio.idiscipleapp.presenter.bible.IBibleAudioPresenter;

public final class BibleModule_GetBibleAudioPresenterFactory implements Factory<IBibleAudioPresenter> {
  private final BibleModule module;

  public BibleModule_GetBibleAudioPresenterFactory(BibleModule module) {
    this.module = module;
  }

  @Override
  public IBibleAudioPresenter get() {
    return Preconditions.checkNotNull(
        module.getBibleAudioPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBibleAudioPresenter> create(BibleModule module) {
    return new BibleModule_GetBibleAudioPresenterFactory(module);
  }

  /** Proxies {@link BibleModule#getBibleAudioPresenter()}. */
  public static IBibleAudioPresenter proxyGetBibleAudioPresenter(BibleModule instance) {
    // Unlike get(), this path returns the module's result without the null check.
    return instance.getBibleAudioPresenter();
  }
}
