/*
 * Callback for a parsed list, or for an error message with no code.
 */
package org.velmevio.idiscipleapp.pattern.mvvm;

import java.util.List;

public interface IListDataListener<T> {

    void onData(List<T> pData);

    void onError(String pMessage);

}
