/*
 * Builds the Bible screens' dependency graph from one BibleModule and hands its presenters to
 * fragments. The Builder keeps an optional module and creates a default one if none is given.
 * initialize wraps each module factory in DoubleCheck, so each presenter is created on first use
 * and then reused for the life of this component. The inject overloads then set the translation
 * presenter on a BibleTranslationFragment, and the chapter and audio presenters on a
 * BibleFragment. Fragments injected by the same component therefore share the same presenter
 * objects.
 */
package org.velmevio.idiscipleapp.activity.bible;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.presenter.bible.BibleTranslationPresenter;
import org.velmevio.idiscipleapp.presenter.bible.IBibleAudioPresenter;
import org.velmevio.idiscipleapp.presenter.bible.IBibleChapterPresenter;

public final class DaggerBibleComponent implements BibleComponent {
  private Provider<BibleTranslationPresenter> getBibleTranslationPresenterProvider;

  private Provider<IBibleChapterPresenter> getBibleChapterPresenterProvider;

  private Provider<IBibleAudioPresenter> getBibleAudioPresenterProvider;

  private DaggerBibleComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Same as builder().build() with no module set, so the component uses a freshly created
   * BibleModule.
   */
  public static BibleComponent create() {  
    return new Builder().build();
  }

  /**
   * All three providers are built from the same module instance. DoubleCheck makes each one return
   * a single cached presenter from then on.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.getBibleTranslationPresenterProvider =
        DoubleCheck.provider(BibleModule_GetBibleTranslationPresenterFactory.create(builder.bibleModule));

    this.getBibleChapterPresenterProvider =
        DoubleCheck.provider(BibleModule_GetBibleChapterPresenterFactory.create(builder.bibleModule));

    this.getBibleAudioPresenterProvider =
        DoubleCheck.provider(BibleModule_GetBibleAudioPresenterFactory.create(builder.bibleModule));
  }

  @Override
  public void inject(BibleTranslationFragment bibleTranslationFragment) {  
    injectBibleTranslationFragment(bibleTranslationFragment);
  }

  @Override
  public void inject(BibleFragment fragment) {  
    injectBibleFragment(fragment);
  }

  private BibleTranslationFragment injectBibleTranslationFragment(BibleTranslationFragment instance) {  
    // get() returns the cached presenter, so injecting a second translation fragment gives it the
    // same object as the first.
    BibleTranslationFragment_MembersInjector.injectMBibleTranslationPresenter(instance, getBibleTranslationPresenterProvider.get());
    return instance;
  }

  private BibleFragment injectBibleFragment(BibleFragment instance) {  
    BibleFragment_MembersInjector.injectMBibleChapterPresenter(instance, getBibleChapterPresenterProvider.get());
    BibleFragment_MembersInjector.injectMBibleAudioPresenter(instance, getBibleAudioPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private BibleModule bibleModule;

    private Builder() {  
    }

    public BibleComponent build() {  
      // A builder left without a module still yields a working component, backed by a default
      // BibleModule.
      if (bibleModule == null) {
        this.bibleModule = new BibleModule();
      }
      return new DaggerBibleComponent(this);
    }

    public Builder bibleModule(BibleModule bibleModule) {  
      // checkNotNull throws on a null module, so an explicit null is rejected here and never
      // replaced by the default.
      this.bibleModule = Preconditions.checkNotNull(bibleModule);
      return this;
    }
  }
}
