package org.velmevio.idiscipleapp.presenter.bible;

import android.content.Context;

import org.velmevio.idiscipleapp.activity.bible.IBibleView;

/**
 * Requests the audio for a bible chapter and hands it on to the view.
 */
public interface IBibleAudioPresenter {

    /**
     * In BibleAudioPresenter, pTranslationCode selects the service that fetches the audio.
     */
    void getAudio(Context pContext, IBibleView pBibleView, String pTranslationCode, String pVolumeCode, String pBookCode, String pChapter);
}
