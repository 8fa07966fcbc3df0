/*
 * Bundles what a view model needs for one request: the payload given to the web service call, the
 * listener that receives the parsed result, and an error string logged when extracting the data
 * fails.
 */
package org.velmevio.idiscipleapp.pattern.mvvm;

public final class DataRequest<T, S> {

    private S mRequestPayload;
    private IDataListener<T> mReturnListener;
    private IListDataListener<T> mListReturnListener;
    private String mErrorString;

    /**
     * Each constructor sets only one of the two listeners and leaves the other null. ViewModel
     * reads the single-object listener and ListViewModel reads the list listener.
     */
    public DataRequest(String pErrorString, S pRequestPayload, IDataListener<T> pReturnListener) {
        this.mErrorString = pErrorString;
        this.mRequestPayload = pRequestPayload;
        this.mReturnListener = pReturnListener;
    }

    public DataRequest(String pErrorString, S pRequestPayload, IListDataListener<T> pReturnListener) {
        this.mErrorString = pErrorString;
        this.mRequestPayload = pRequestPayload;
        this.mListReturnListener = pReturnListener;
    }

    S getRequestPayload() {
        return mRequestPayload;
    }

    IDataListener<T> getReturnListener() {
        return mReturnListener;
    }

    IListDataListener<T> getListReturnListener() {
        return mListReturnListener;
    }

    public void setListReturnListener(IListDataListener<T> listReturnListener) {
        this.mListReturnListener = listReturnListener;
    }

    String getErrorString() {
        return mErrorString;
    }

    public void setErrorString(String errorString) {
        this.mErrorString = errorString;
    }
}
