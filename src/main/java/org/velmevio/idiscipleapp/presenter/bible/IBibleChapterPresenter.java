/*
 * Contract for requesting one chapter of verses for a view; BibleChapterPresenter implements it.
 */
package org.velmevio.idiscipleapp.presenter.bible;

import android.content.Context;

import org.velmevio.idiscipleapp.activity.bible.IBibleView;
import org.velmevio.idiscipleapp.models.ChapterVerse;

public interface IBibleChapterPresenter {

    void getChapter(Context pContext, IBibleView pBibleView, ChapterVerse pChapter);

}
