package org.velmevio.idiscipleapp.activity.bible;

/**
 * One inject overload per Bible screen that takes presenters. BibleFragment calls it from
 * onCreateView.
 */
public interface BibleComponent {

  void inject(final BibleTranslationFragment pBibleTranslationFragment);

  void inject(final BibleFragment pBibleFragment);

}
