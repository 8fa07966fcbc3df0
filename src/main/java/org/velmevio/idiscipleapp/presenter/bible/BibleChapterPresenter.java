/*
 * getChapter stores the context and view, shows progress, then picks the bible service by the
 * chapter's translation and asks it for the chapter; the service answers through onTaskResponse.
 * The response is parsed into a list of ChapterVerse and extracted, then passed to presentChapter,
 * or the WebServiceException goes to showError. Progress is hidden when a response arrives or when
 * no service matches the translation.
 */
package org.velmevio.idiscipleapp.presenter.bible;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.bible.IBibleView;
import org.velmevio.idiscipleapp.models.ChapterVerse;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.BibleServicesFactory;
import org.velmevio.idiscipleapp.services.IBibleServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

/**
 * Retrieves a chapter of bible verses.
 * This class calls the Web Service to get the bible text for the chapter
 * and hands the verses on to the view.
 */
public class BibleChapterPresenter implements IBibleChapterPresenter, ITaskResponseListener {

    private IBibleView mBibleView;
    private Context mContext;

    private static final String TAG = BibleChapterPresenter.class.getSimpleName();

    @Override
    public final void getChapter(Context pContext, IBibleView pBibleView, ChapterVerse pChapter) {
        mContext = pContext;
        mBibleView = pBibleView;
        this.logAnalyticsEvent(pContext, pChapter);
        if(pBibleView != null) {
            pBibleView.showProgress();
        }
        // pChapter must not be null, since its translation is read to select the service.
        IBibleServices bibleServices = BibleServicesFactory.getService(pChapter.getTranslation());
        if(bibleServices != null) {
            WebServiceResponse<List<ChapterVerse>> errorResponse = bibleServices.getChapter(mContext, this, pChapter);
            // A non-null return is an immediate error, shown instead of waiting for
            // onTaskResponse.
            if(errorResponse != null) {
                pBibleView.showError(errorResponse);
            }
        } else if(pBibleView != null) {
            pBibleView.hideProgress();
        }
    }

    @Override
    public final void onTaskResponse(String pResult, Object extra) {
        if(mBibleView != null) {
            mBibleView.hideProgress();
        }
        // Without the context stored by getChapter the response cannot be parsed, so it is dropped
        // after progress is hidden.
        if(mContext == null) {
            return;
        }
        WebServiceResponse<List<ChapterVerse>> response = Utilities.processResponse(pResult, null, mContext, GsonUtilities.getBibleChapterResponseType(), false, false);
        List<ChapterVerse> dataObject;
        try {
            dataObject = WebServiceUtil.getDataObject(mContext, response);
        } catch (WebServiceException e) {
            // Every view call in this handler is null-checked, so the handler also runs with no
            // view.
            Log.e(TAG, e.getMessage());
            if(mBibleView != null) {
                mBibleView.showError(e);
            }
            return;
        }
        if(mBibleView != null) {
            mBibleView.presentChapter(dataObject);
        }
    }

    private void logAnalyticsEvent(Context pContext, ChapterVerse pChapter) {

    }
}
