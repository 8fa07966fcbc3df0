package org.velmevio.idiscipleapp.activity.bible;

import dagger.Module;
import dagger.Provides;

import org.velmevio.idiscipleapp.presenter.bible.BibleAudioPresenter;
import org.velmevio.idiscipleapp.presenter.bible.BibleChapterPresenter;
import org.velmevio.idiscipleapp.presenter.bible.BibleTranslationPresenter;
import org.velmevio.idiscipleapp.presenter.bible.IBibleAudioPresenter;
import org.velmevio.idiscipleapp.presenter.bible.IBibleChapterPresenter;

/**
 * None of these methods carries a scope annotation, and each builds a new presenter. The factory
 * classes are named after the methods.
 */
@Module
public class BibleModule {

  @Provides
  final BibleTranslationPresenter getBibleTranslationPresenter() {
    return new BibleTranslationPresenter();
  }

  @Provides
  final IBibleChapterPresenter getBibleChapterPresenter() {
    return new BibleChapterPresenter();
  }

  @Provides
  final IBibleAudioPresenter getBibleAudioPresenter() {
    return new BibleAudioPresenter();
  }

}
