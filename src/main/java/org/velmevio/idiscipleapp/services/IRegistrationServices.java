package org.velmevio.idiscipleapp.services;

import android.content.Context;

import org.velmevio.idiscipleapp.models.RegistrationRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IRegistrationServices extends IService {

    /**
     * Registers this device; the reply data is "true" when the server accepted it.
     */
    WebServiceResponse<String> registerApp(RegistrationRequest registrationRequest, Context context,
                                           ITaskResponseListener listener);
}
