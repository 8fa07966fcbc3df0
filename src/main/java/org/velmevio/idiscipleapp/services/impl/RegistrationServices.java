/*
 * Registers the device with the v7 service by POSTing a registration request to device/register.
 * The response is never cached.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.models.RegistrationRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IRegistrationServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;

public class RegistrationServices extends ServicesBase implements IRegistrationServices {

    /**
     * Both flags stay false until registerApp runs. The isPut and isPost methods, which are public
     * here, report them.
     */
    private boolean _isPost;
    private boolean _isPut;

    private static final String TAG = "RegistrationServices";

    private static final String PATH = "v7";
    private static final String REGISTER_APP_ACTION = "device/register";

    public RegistrationServices(){
        super();
    }

    @Override
    final protected String getTag() {
        return TAG;
    }

    @Override
    public final boolean isPut() {
        return _isPut;
    }

    @Override
    public final boolean isPost() {
        return _isPost;
    }

    @Override
    public final String getPath() { return PATH; }

    @Override
    final boolean isCachable() {
        return false;
    }

    @Override
    final int cacheTTL() {
        return 0;
    }

    @Override
    public final WebServiceResponse<String> registerApp(RegistrationRequest registrationRequest, Context context, final ITaskResponseListener listener) {
        // The flags are set before the call, so the getters report a POST for this request.
        _isPut = false;
        _isPost = true;

        // This is a debug log only; the request body is not logged.
        Log.d(TAG, "registerApp()");
        return callWebService(REGISTER_APP_ACTION, registrationRequest, context, listener);
    }
}
