/*
 * Variant of ViewModel for responses whose data is a list. It overrides the response handler to
 * parse a list envelope and reports to the request's list listener instead of the single-object
 * one.
 */
package org.velmevio.idiscipleapp.pattern.mvvm;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

public abstract class ListViewModel<T, S> extends ViewModel<T, S> {

    public ListViewModel() {

    }

    /**
     * Parsing uses getActivity(), which only getData(Activity) or onAttach sets, not the Context
     * overload. The progress indicator is not dismissed here.
     */
    @Override
    public void onTaskResponse(String pResult, Object extra) {
        Log.d(getLoggingTag(), "onTaskResponse()");
        Log.d(getLoggingTag(), "onTaskResponse():response=" + pResult);
        WebServiceResponse<List<T>> response;
        List<T> dataObject;
        IListDataListener<T> listener = getDataRequest().getListReturnListener();

        // If parsing fails, the exception message is reported and extraction is skipped.
        try {
            response = this.getWebServiceResponseList(this.getActivity(), pResult);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            return;
        }
        // If extraction fails, the request's error string is logged and then the exception message
        // is forwarded.
        try {
            dataObject = WebServiceUtil.getDataObject(this.getActivity(), response);
        } catch (WebServiceException e) {
            Log.e(this.getLoggingTag(), this.getDataRequest().getErrorString());
            Log.e(this.getLoggingTag(), e.getMessage());
            listener.onError(e.getMessage());
            return;
        }
        listener.onData(dataObject);
    }

    private WebServiceResponse<List<T>> getWebServiceResponseList(Context pContext, String pResult) {
        // Parses with processResponse and a null second argument, where the base class uses
        // processResponse2.
        WebServiceResponse<List<T>> response = Utilities.processResponse(pResult, null, pContext, this.getResponseType(), false, false);
        return response;
    }

}
