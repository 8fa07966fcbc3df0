/*
 * Callback for one parsed result, or for an error message with a status code.
 */
package org.velmevio.idiscipleapp.pattern.mvvm;

public interface IDataListener<T> {

    void onData(T pData);

    void onError(String pMessage, int pErrorCode);
}
