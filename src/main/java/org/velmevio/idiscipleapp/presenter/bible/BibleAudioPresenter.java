/*
 * Requests a chapter's audio through getAudioUrl on the bible service chosen for a translation,
 * and delivers the result to a view. getAudio stores the context and view, and the service then
 * reports back through onTaskResponse. That handler parses the response as a string, extracts it
 * and passes it to presentAudio, or passes the WebServiceException to showError. An error response
 * returned directly by getAudioUrl is shown at once.
 */
package org.velmevio.idiscipleapp.presenter.bible;

import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.bible.IBibleView;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.BibleServicesFactory;
import org.velmevio.idiscipleapp.services.IBibleServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

public class BibleAudioPresenter implements IBibleAudioPresenter, ITaskResponseListener {

    private IBibleView mBibleView;
    private Context mContext;

    private static final String TAG = BibleAudioPresenter.class.getSimpleName();

    @Override
    public final void getAudio(Context pContext,
                               IBibleView pBibleView,
                               String pTranslationCode,
                               String pVolumeCode,
                               String pBookCode,
                               String pChapter)
    {
        mContext = pContext;
        mBibleView = pBibleView;
        this.logAnalyticsEvent(pContext, pTranslationCode, pBookCode, pChapter);
        // The service is chosen by translation code. If the factory returns null, nothing is
        // requested and this call leads to no view callback.
        IBibleServices bibleServices = BibleServicesFactory.getService(pTranslationCode);
        if(bibleServices != null) {
            WebServiceResponse<String> errorResponse = bibleServices.getAudioUrl(mContext, this, pVolumeCode, pBookCode, pChapter);
            if(errorResponse != null) {
                pBibleView.showError(errorResponse);
            }
        }
    }


    @Override
    public final void onTaskResponse(String pResult, Object extra) {
        // Progress is hidden before any check, whatever the outcome.
        if(mBibleView != null) {
            mBibleView.hideProgress();
        }
        // mContext is set only by getAudio; without it the response cannot be parsed, so it is
        // dropped.
        if(mContext == null) {
            return;
        }
        WebServiceResponse<String> response = Utilities.processResponse(pResult, null, mContext, GsonUtilities.getBibleAudioResponseType(), false, false);
        String dataObject;
        try {
            dataObject = WebServiceUtil.getDataObject(mContext, response);
        } catch (WebServiceException e) {
            Log.e(TAG, e.getMessage());
            if(mBibleView != null) {
                mBibleView.showError(e);
            }
            return;
        }
        if(mBibleView != null) {
            mBibleView.presentAudio(dataObject);
        }
    }

    private void logAnalyticsEvent(Context pContext, String pTranslationId, String pBookId, String pChapterNumber) {

    }
}
