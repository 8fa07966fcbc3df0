/*
 * Fetches a list of bible translations and hands it to a translation view. getTranslations stores
 * the context and view and asks the bible service, which is looked up by interface type rather
 * than by translation, to load them. The result arrives in onTaskResponse, which parses, extracts
 * and presents the list. Errors reach the user through WebServiceUtil.tellUser, but only when the
 * stored context is an Activity.
 */
package org.velmevio.idiscipleapp.presenter.bible;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.bible.IBibleTranslationView;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IBibleServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

public class BibleTranslationPresenter implements ITaskResponseListener {

    private IBibleTranslationView mBibleTranslationView;
    private Context mContext;

    private static final String TAG = BibleTranslationPresenter.class.getSimpleName();

    public final void getTranslations(Context pContext, IBibleTranslationView pBibleTranslationView) {
        this.mContext = pContext;
        this.mBibleTranslationView = pBibleTranslationView;
        IBibleServices bibleServices = ServicesFactory.getService(IBibleServices.class);
        // If the factory returns null, no request is made and the view is never called.
        if(bibleServices != null) {
            bibleServices.getTranslations(pContext, this);
        }
    }

    @Override
    public final void onTaskResponse(String pResult, Object extra) {
        if(mContext == null) {
            return;
        }
        // Unlike the chapter and audio presenters, both boolean flags are passed as true here.
        WebServiceResponse response = Utilities.processResponse(pResult, null, mContext, GsonUtilities.getBibleTranslationsResponseType(), true, true);
        List dataObject;
        try {
            dataObject = (List) WebServiceUtil.getDataObject(mContext, response);
        } catch (WebServiceException e) {
            Log.e(TAG, e.getMessage());
            // With a context that is not an Activity, the error is only logged.
            if(mContext instanceof Activity) {
                WebServiceUtil.tellUser((Activity)mContext, e);
            }
            return;
        }
        if(mBibleTranslationView != null) {
            mBibleTranslationView.present(dataObject);
        }
    }
}
