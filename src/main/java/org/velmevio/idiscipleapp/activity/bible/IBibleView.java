/*
 * Bible reading view contract that receives a chapter's verses to show and an audio URL for that
 * chapter.
 */
package org.velmevio.idiscipleapp.activity.bible;

import java.util.List;

import org.velmevio.idiscipleapp.activity.IView;
import org.velmevio.idiscipleapp.models.ChapterVerse;

public interface IBibleView extends IView {

    void presentChapter(final List<ChapterVerse> chapter);

    void presentAudio(final String audioUrl);
}
