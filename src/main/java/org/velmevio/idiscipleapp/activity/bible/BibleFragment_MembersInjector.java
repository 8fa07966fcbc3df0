package org.velmevio.idiscipleapp.activity.bible;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.velmevio.idiscipleapp.presenter.bible.IBibleAudioPresenter;
import org.velmevio.idiscipleapp.presenter.bible.IBibleChapterPresenter;

/**
 * Sets BibleFragment's chapter and audio presenter fields from their providers. The fields are
 * assigned directly, so they cannot be private.
 */
public final class BibleFragment_MembersInjector implements MembersInjector<BibleFragment> {
  private final Provider<IBibleChapterPresenter> mBibleChapterPresenterProvider;

  private final Provider<IBibleAudioPresenter> mBibleAudioPresenterProvider;

  public BibleFragment_MembersInjector(
      Provider<IBibleChapterPresenter> mBibleChapterPresenterProvider,
      Provider<IBibleAudioPresenter> mBibleAudioPresenterProvider) {
    this.mBibleChapterPresenterProvider = mBibleChapterPresenterProvider;
    this.mBibleAudioPresenterProvider = mBibleAudioPresenterProvider;
  }

  public static MembersInjector<BibleFragment> create(
      Provider<IBibleChapterPresenter> mBibleChapterPresenterProvider,
      Provider<IBibleAudioPresenter> mBibleAudioPresenterProvider) {
    return new BibleFragment_MembersInjector(mBibleChapterPresenterProvider, mBibleAudioPresenterProvider);
  }

  @Override
  public void injectMembers(BibleFragment instance) {
    // The chapter presenter is assigned before the audio one. Neither value is null-checked here.
    injectMBibleChapterPresenter(instance, mBibleChapterPresenterProvider.get());
    injectMBibleAudioPresenter(instance, mBibleAudioPresenterProvider.get());
  }

  public static void injectMBibleChapterPresenter(BibleFragment instance,
      IBibleChapterPresenter mBibleChapterPresenter) {
    instance.mBibleChapterPresenter = mBibleChapterPresenter;
  }

  public static void injectMBibleAudioPresenter(BibleFragment instance,
      IBibleAudioPresenter mBibleAudioPresenter) {
    instance.mBibleAudioPresenter = mBibleAudioPresenter;
  }

}
