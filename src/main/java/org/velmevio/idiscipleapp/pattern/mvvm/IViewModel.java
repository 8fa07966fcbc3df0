/*
 * Starts a data request from either an Activity or a plain Context; results come back through the
 * request's listener.
 */
package org.velmevio.idiscipleapp.pattern.mvvm;

import android.app.Activity;
import android.content.Context;

public interface IViewModel<T, S> {

    void getData(Activity pActivity, DataRequest<T, S> pDataRequestPayload);

    void getData(Context pContext, DataRequest<T, S> pDataRequestPayload);

}
