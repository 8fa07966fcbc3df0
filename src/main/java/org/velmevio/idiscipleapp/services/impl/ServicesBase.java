package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicLong;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.ResponseError;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.WebServiceStatus;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.ServiceType;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Core services.
 */
public abstract class ServicesBase {
    public static final String TAG = "ServicesBase";

    // Session request number generator
    private static final AtomicLong REQUEST_MUMBER_GENERATOR = new AtomicLong(0);

    // Bit mask to get integer form of unsigned int
    private static final long UINT_MASK = 0xffffffffL;

    // Default the service type to unknown
    private static ServiceType serviceType = ServiceType.UNKNOWN;

    private String mUrlServices;

    /**
     * Return true if the derived service class should use the POST method.
     *
     * @return true if the POST method should be used.
     */
    abstract boolean isPost();

    /**
     * Return true if the derived service class should use the PUT method.
     *
     * @return true if the PUT method should be used.
     */
    abstract boolean isPut();

    /**
     * Return the path for the derived service class.
     *
     * @return path to append to the domain
     */
    abstract String getPath();

    /**
     * Return the cachable flag for the derived service class.
     *
     * @return cachable flag
     */
    abstract boolean isCachable();

    /**
     * Return the time to live (TTL) for the derived service class in minutes.
     *
     * @return cache time to live
     */
    abstract int cacheTTL();

    /**
     * Get the string tag for the derived service class.
     *
     * @return tag
     */
    protected abstract String getTag();

    /**
     * Get the method for this service call.
     *
     * @return method value from Request.Method
     */
    private int getMethod() {
        // PUT takes precedence over POST. If neither is set, GET is used.
        return isPut() ? Request.Method.PUT : isPost() ? Request.Method.POST : Request.Method.GET;
    }

    /**
     * Get the url for this service call.
     *
     * @param path      Resource path to be called
     * @param action    Action to be performed
     * @param context   Application context
     * @return URL for the service call
     */
    private String getUrl(final String path, final String action, final Context context) {
        String trimmedPath = null;
        if (path != null) {
            trimmedPath = path.trim();
        } else {
            Log.e(TAG, "getUrl():Null path");
        }

        String trimmedAction = null;
        if (action != null) {
            trimmedAction = action.trim();
        } else {
            Log.e(TAG, "getUrl():Null action");
        }

        String formatString = "%s://%s";

        // handle optional parts of url
        if (trimmedAction != null && trimmedAction.length() > 0) {
            formatString += "/%s";
        }
        if (trimmedPath != null && trimmedPath.length() > 0) {
            formatString += "/%s";
        }

        String baseUrl = mUrlServices;
        // Once setUrlServices has been called, that host replaces the default one for every later
        // call on this instance.
        if (baseUrl == null) {
            baseUrl = context.getString(R.string.velmeVioServices);
        }

        if (path != null && path.equals("")) {
            return String.format(formatString, context.getString(R.string.velmeVioProtocol), baseUrl, trimmedAction);
        } else {
            return String.format(formatString, context.getString(R.string.velmeVioProtocol), baseUrl, trimmedPath,
                    trimmedAction);
        }
    }

    /**
     * Call a web service using HTTP.
     *
     * @param action   web method to call
     * @param input    Object to pass to web service
     * @param listener listener that will be notified when the response returns
     * @param context  application context
     * @return Response returned by derived module as object. This value will be mapped by the deserializer.
     */
    protected final <T> WebServiceResponse callWebService(
            final String action,
            final Object input,
            final Context context,
            final ITaskResponseListener listener) {

        // This stays null on the normal path, because the response arrives later through the
        // listener. It is non-null only when building or queueing the request throws.
        WebServiceResponse<T> result = null;

        Log.d(TAG, "callWebService():action=" + action);

        String url = getUrl(getPath(), action, context);
        if (url != null) {
            Log.d(TAG, "url=" + url);

            try {
                ServiceOperationVolley<T> taskRequest = new ServiceOperationVolley<T>(context, listener, getMethod(),
                        url, isCachable(), cacheTTL());

                // Now create a string version of the object as JSON and try to parse as an object
                String jsonInput = new Gson().toJson(input);
                try {
                    // Parse string as JSONObject
                    JSONObject jsObject = (input != null) ? new JSONObject(jsonInput) : null;
                    taskRequest.execute(jsObject);
                } catch (JSONException e) {
                    try {
                        // Parse string as JSONArray
                        JSONArray jsArray = (input != null) ? new JSONArray(jsonInput) : null;
                        taskRequest.execute(jsArray);
                    } catch (JSONException e2) {
                        Log.e(TAG, "callWebService():unable to parse input into array");
                        Log.d(TAG, "callWebService():object and array are null or invalid");
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "callWebService(): web service call failed for reason:" + e.getLocalizedMessage());
                e.printStackTrace();

                result = new WebServiceResponse<T>();
                result.setStatus(getErrorReturnStatus(e.getLocalizedMessage(), e.getLocalizedMessage()));
            }
        } else {
            Log.e(TAG, "url is null aborting");
        }

        return result;
    }

    /**
     * Set the url prefix if not using the default.
     *
     * @param urlServices new url service prefix
     */
    public final void setUrlServices(final String urlServices) {
        this.mUrlServices = urlServices;
    }

    /**
     * Set the error return status for a web service call.
     *
     * @param detailMessage technical message
     * @param userMessage   user friendly message
     * @return web response status
     */
    static WebServiceStatus getErrorReturnStatus(final String detailMessage, final String userMessage) {
        ResponseError error = new ResponseError();
        error.setMessage(detailMessage);
        error.setUserMessage(userMessage);
        WebServiceStatus status = new WebServiceStatus();
        status.setError(error);
        // -1 marks a locally created error. The Volley error listener overwrites it when a network
        // response exists.
        status.setCode(-1); // used to indicate locally created error return
        return status;
    }

    public static ServiceType getServiceType() {
        return ServicesBase.serviceType;
    }

    /**
     * Set the type of services that this client will use when making web service calls.
     *
     * @param localServiceType local or web
     */
    public static void setServiceType(final ServiceType localServiceType, final String callingMethod) {
        // The service type is static, so it is shared by all services.
        ServicesBase.serviceType = localServiceType;
    }
}
