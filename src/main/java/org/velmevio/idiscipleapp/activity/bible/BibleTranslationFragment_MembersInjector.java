/*
 * Sets the translation presenter on a BibleTranslationFragment by writing straight to its field.
 * injectMembers takes one presenter from the provider on each call and hands it to the static
 * helper. DaggerBibleComponent calls that helper directly with a presenter it already holds. The
 * field write needs the fragment's presenter field to be visible from this package.
 */
package org.velmevio.idiscipleapp.activity.bible;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.presenter.bible.BibleTranslationPresenter;

public final class BibleTranslationFragment_MembersInjector implements MembersInjector<BibleTranslationFragment> {
  private final Provider<BibleTranslationPresenter> mBibleTranslationPresenterProvider;

  public BibleTranslationFragment_MembersInjector(Provider<BibleTranslationPresenter> mBibleTranslationPresenterProvider) {  
    this.mBibleTranslationPresenterProvider = mBibleTranslationPresenterProvider;
  }

  public static MembersInjector<BibleTranslationFragment> create(Provider<BibleTranslationPresenter> mBibleTranslationPresenterProvider) {  
      return new BibleTranslationFragment_MembersInjector(mBibleTranslationPresenterProvider);
  }

  @Override
  public void injectMembers(BibleTranslationFragment instance) {  
    injectMBibleTranslationPresenter(instance, mBibleTranslationPresenterProvider.get());
  }

  public static void injectMBibleTranslationPresenter(BibleTranslationFragment instance, BibleTranslationPresenter mBibleTranslationPresenter) {  
    instance.mBibleTranslationPresenter = mBibleTranslationPresenter;
  }
}
