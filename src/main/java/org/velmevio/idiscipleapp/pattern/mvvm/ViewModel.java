/*
 * Base class for one web service request at a time. getData stores the request and context and
 * starts the subclass's callWebService, and the service later calls onTaskResponse with the raw
 * result. That handler parses the result as getResponseType, extracts the data, runs
 * postProcessData and passes it to the request's single-object listener, or reports an error to
 * that listener. Each getData call replaces the stored request, so a response goes to whichever
 * request was set last.
 */
package org.velmevio.idiscipleapp.pattern.mvvm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public abstract class ViewModel<T, S> implements IViewModel<T, S>, ITaskResponseListener {

    private static final String TAG = ViewModel.class.getSimpleName();

    private DataRequest<T, S> mDataRequest;
    private Activity mActivity;
    private Context mContext;
    private ProgressDialogFragment mProgress;
    /**
     * Starts true. disableProgressIndicator turns it off, and nothing here sets it back.
     */
    private boolean mIsProgressIndicatorEnabled = true;

    @Override
    public void getData(Context pContext, DataRequest<T, S> pDataRequest) {
        this.mContext = pContext;
        mDataRequest = pDataRequest;
        this.callWebService(pContext, pDataRequest.getRequestPayload());
    }

    @Override
    public void getData(Activity pActivity, DataRequest<T, S> pDataRequest) {
        // Dismisses any dialog left from an earlier request before a new one may be created.
        this.dismissProgressIndicator();
        this.mContext = pActivity;
        this.mActivity = pActivity;
        mDataRequest = pDataRequest;
        // A null payload stores the request but starts no call, so this request produces no
        // response and no callback.
        if (pDataRequest.getRequestPayload() == null) {
            return;
        }
        this.showProgress(pActivity);
        WebServiceResponse response = this.callWebService(pActivity, pDataRequest.getRequestPayload());
        // A non-null return from callWebService is treated as an immediate failure: its status is
        // shown in a dialog instead of waiting for onTaskResponse.
        if (response != null) {
            this.dismissProgressIndicator();
            Utilities.showErrorDialog(response.getStatus(), pActivity);
        }
    }

    public void disableProgressIndicator() {
        this.mIsProgressIndicatorEnabled = false;
    }

    private synchronized void dismissProgressIndicator() {
        if (this.mProgress != null) {
            this.mProgress.dismiss();
        }
    }

    /**
     * Uses dismissAllowingStateLoss, so it can be called after the host's state may already have
     * been saved.
     */
    public synchronized void dismissProgressIndicatorAllowingStateLoss() {
        if (this.mProgress != null) {
            this.mProgress.dismissAllowingStateLoss();
        }
    }

    public void onAttach(Activity pActivity) {
        this.mActivity = pActivity;
    }

    final DataRequest<T, S> getDataRequest() {
        return this.mDataRequest;
    }

    @Override
    public void onTaskResponse(String pResult, Object extra) {
        Log.d(this.getLoggingTag(), "onTaskResponse():response=" + pResult);
        // Dismissed first, so the dialog closes on success and on every error path.
        this.dismissProgressIndicator();
        WebServiceResponse<T> response = null;
        IDataListener<T> listener = mDataRequest.getReturnListener();
        try {
            response = this.getWebServiceResponse(mContext, pResult);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from the listener are caught and logged on every path, so a failing
            // callback cannot escape onTaskResponse.
            try {
                // No envelope could be read, so there is no status code: -1, as for other
                // failed calls.
                listener.onError(e.getMessage(), -1);
            } catch (Throwable ignored) {
                Log.e(TAG, "Exception encountered when calling listener.onError()");
                ignored.printStackTrace();
            }
            return;
        }
        T dataObject;
        try {
            // The envelope parsed here, so its status code is passed on rather than -1.
            dataObject = WebServiceUtil.getDataObject(mContext, response);
        } catch (WebServiceException e) {
            Log.e(this.getLoggingTag(), this.getDataRequest().getErrorString());
            Log.e(this.getLoggingTag(), e.getMessage());
            try {
                listener.onError(e.getMessage(), response.getStatus().getCode());
            } catch (Throwable ignored) {
                Log.e(TAG, "Exception encountered when calling listener.onError()");
                ignored.printStackTrace();
            }
            return;
        }
        try {
            // postProcessData runs inside the try, so an exception from it is logged like a
            // listener failure and onData is not called.
            listener.onData(this.postProcessData(dataObject));
        } catch (Throwable ignored) {
            Log.e(TAG, "Exception encountered when calling listener.onData()");
            ignored.printStackTrace();
        }
    }

    protected abstract WebServiceResponse callWebService(Context pContext, S pRequestPayload);

    protected abstract String getLoggingTag();

    protected abstract Type getResponseType();

    protected T postProcessData(T dataObject) {
        return dataObject;
    }

    protected Activity getActivity() {
        return this.mActivity;
    }

    private WebServiceResponse<T> getWebServiceResponse(Context context, String pResult) {
        return Utilities.processResponse2(pResult, context, this.getResponseType(), false, true);
    }

    private void showProgress(Activity pActivity) {
        if(mIsProgressIndicatorEnabled) {
            this.mProgress = DialogUtil.createProgressDialog(pActivity);
        }
    }
}
