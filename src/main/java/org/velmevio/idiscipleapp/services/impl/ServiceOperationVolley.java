package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.controllers.ToDoController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.ToDoItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.WebServiceStatus;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOperationVolley<T> implements ITaskResponseListener {
    private static final String TAG = ServiceOperationVolley.class.getSimpleName();

    // Bit mask to get integer form of unsigned int
    private static final long UINT_MASK = 0xffffffffL;

    // Session request number generator
    private static final AtomicLong REQUEST_MUMBER_GENERATOR = new AtomicLong(0);

    // Default timeout 75 seconds
    private static final int TIMEOUT_DEFAULT = 75000;

    // Unique number for each request
    private long mRequestNumber;

    private Context mContext;
    private ITaskResponseListener mListener;

    // Request members
    private int mMethod;
    private String mUrl;
    private boolean mIsCachable;
    private int mCacheTtl;

    ServiceOperationVolley(final Context context, final ITaskResponseListener listener, final int method,
            final String url, final boolean isCachable, final int cacheTtl) {
        mContext = context;
        mListener = listener;
        mMethod = method;
        mUrl = url;
        mIsCachable = isCachable;
        mCacheTtl = cacheTtl;
    }

    final void execute(final JSONObject jsonRequestObject) {
        // Get a unique request number
        mRequestNumber = REQUEST_MUMBER_GENERATOR.getAndIncrement();

        ResponseListener objectListener = new ResponseListener();
        ServiceOperationVolley<T>.ErrorListener errorListener = new ErrorListener();

        // Application headers are added to every request through the getHeaders override.
        JsonObjectRequest jsObjectRequest = new JsonObjectRequest(mMethod, mUrl, jsonRequestObject, objectListener,
                errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Utilities.getApplicationHeaders(mContext);
            }
        };
        // The listener keeps the request so it can rebuild the cache key from the same body. It
        // must be set before the request is queued.
        jsObjectRequest.setRetryPolicy(getRetryPolicy());
        objectListener.setJsonObjectRequest(jsObjectRequest);

        String message = "\n================================================================================" +
                "\nWS call start: " + mUrl + ". Request Number: " + mRequestNumber;
        Log.d(TAG, message);

        // First check the cache for this request, if requested
        if (checkCache(jsObjectRequest.getBody())) return;

        // Add the request to the queue for the Web Service
        VolleyRequestQueueSingleton.getInstance(mContext).getRequestQueue().add(jsObjectRequest);
    }

    final void execute(final JSONArray jsonRequestArray) {
        // Get a unique request number
        mRequestNumber = REQUEST_MUMBER_GENERATOR.getAndIncrement();

        ArrayResponseListener arrayListener = new ArrayResponseListener();
        ServiceOperationVolley<T>.ErrorListener errorListener = new ErrorListener();

        // Create JsonArrayRequest which sends the request data as a JSON array
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(mMethod, mUrl, jsonRequestArray, arrayListener,
                errorListener) {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Make the string a JSON array, then grab the first element in the array which should be the
                    //   object we want
                    String jsonString = "[" + new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers, "utf-8")) + "]";
                    return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Utilities.getApplicationHeaders(mContext);
            }
        };
        jsArrayRequest.setRetryPolicy(getRetryPolicy());
        arrayListener.setJsonArrayRequest(jsArrayRequest);

        String message = "\n================================================================================" +
                "\nWS call start: " + mUrl + ". Request Number: " + mRequestNumber;
        Log.d(TAG, message);

        // First check the cache for this request, if requested
        if (checkCache(jsArrayRequest.getBody())) return;

        // Add the request to the queue for the Web Service
        VolleyRequestQueueSingleton.getInstance(mContext).getRequestQueue().add(jsArrayRequest);
    }

    /**
     * Process the string response, cache it if needed, and call the module listener.
     *
     * @param stringResponse full object as a string returned by the service
     * @param key            value to use for caching
     */
    @SuppressWarnings("deprecation")
    private void processResponse(final String stringResponse, final String key) {
        Log.d(TAG, "[" + mRequestNumber + "] Response returned by service:\n" + stringResponse);

        // Process Todo Items
        if (!isTodoCommit(key)) {
            processTodoItems(mContext, stringResponse);
        }

        // If the call was cachable then cache the response
        if (mIsCachable) {
            Utilities.saveToCache(mContext, key, stringResponse);
        }

        // Call the listener with the response
        if (mListener != null) {
            // An IllegalStateException from the listener is logged and swallowed, so it does not
            // propagate into Volley's delivery.
            try {
                mListener.onTaskResponse(stringResponse, mContext);
            } catch (IllegalStateException e) {
                Log.e(TAG, "processResponse(): Illegal State Exception retrieved calling onTaskResponse()");
            }
        }
    }

    /**
     * Return a RetryPolicy object.
     *
     * @return The object used to determine if a web service call should retry.
     */
    private DefaultRetryPolicy getRetryPolicy() {
        // The initial timeout is 75000 ms with 0 retries, so each request is sent once. The
        // backoff multiplier has no effect without retries.
        return new DefaultRetryPolicy(TIMEOUT_DEFAULT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /**
     * Get the response from the cache if indicated.
     *
     * @param postBody the body of the web service call
     * @return true if the cache action has been taken false otherwise
     */
    private boolean checkCache(final byte[] postBody) {
        // First check the cache for this request, if requested
        if (mIsCachable) {
            try {
                // Any exception here, such as a bad URL or a failed cache read, is logged and
                // treated as a miss, so the request goes to the network.
                String key = getCacheKey(postBody, mMethod, mUrl);
                String result = "";
                if (key != null) {
                    result = Utilities.getFromCache(mContext, key, mCacheTtl);
                }

                // A null or empty cached value counts as a miss.
                if (result != null && !result.isEmpty()) {
                    Log.d(TAG, "checkCache():found response=" + result);
                    Log.d(TAG, "Returning from cache.");
                    mListener.onTaskResponse(result, mContext);
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "[" + mRequestNumber + "] Error during cache use.", e);
            }
        }
        return false;
    }

    /**
     * Get the cache key for this web service call.
     *
     * @param body   Post body
     * @param method method type from Request.Method
     * @param url    url of the web service call
     * @return Key for internal cache. This value may be altered if it contains illegal characters.
     */
    public static String getCacheKey(final byte[] body, final int method, final String url) throws URISyntaxException {
        // The key is the path with "/" turned into "_", then "_" plus the query's hashCode, then,
        // for POST only, "_" plus the body hash. For example "/v7/tutorials/5" gives
        // "_v7_tutorials_5". The query hash can be negative. The body hash is masked to unsigned,
        // so -1 becomes 4294967295. A POST with a null body keeps the key without a body part. PUT
        // bodies are not part of the key. URISyntaxException reaches the caller; only
        // IllegalStateException is caught here.
        String key = null;
        try {
            URI uri = new URI(url);
            key = getCacheKey(uri);
            if (null != uri.getQuery()) {
                key = String.format("%s_%s", key, uri.getQuery().hashCode());
            }

            if (method == Request.Method.POST) {
                if (body == null) {
                    return key;
                }
                // The body bytes are decoded with the platform default charset.
                String bodyKey = new String(body);
                long hash = bodyKey.hashCode() & UINT_MASK;
                key = String.format("%s_%d", key, hash);
            }
        } catch (IllegalStateException e) {
            // Just return the default key
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Get the cache key for this web service call.
     *
     * @param uri uri to use for cache key
     *
     * @return Key for internal cache.
     */
    public static String getCacheKey(final URI uri) {
        // This key ignores both the query and the body. clearCache therefore deletes only the
        // entry stored under the bare path key.
        return uri.getPath().replace("/", "_");
    }


    /**
     * Clear the entry for the given cache key
     *
     * @param uri     URI to get the cache key from
     * @param context context of the application used to get the key
     */
    public static void clearCache(final URI uri, final Context context) {
        String key = getCacheKey(uri);
        Utilities.deleteFromCache(context, key);
    }


    /**
     * Process any todo items returned from service calls and commit the processed items to the server.
     *
     * @param context  application context
     * @param response response returned by the service that may contain todo items.
     */
    private void processTodoItems(final Context context, final String response) {

        Gson gson = new Gson();
        WebServiceResponse<Object> wsResponse = gson.fromJson(response, GsonUtilities.getUndefinedResponseType());
        if (null != wsResponse && null != wsResponse.getTodoItems() && wsResponse.getTodoItems().size() > 0) {

            List<Integer> todoItemIds = new LinkedList<>();

            for (ToDoItem todoItem : wsResponse.getTodoItems()) {
                // Only handle notification todo items
                if ("ToDoItemNotification".equals(todoItem.getEvent())) {

                    List<Map<String, Object>> todoItemDataList = (List<Map<String, Object>>) todoItem.getData();
                    for (Map<String, Object> todoItemData : todoItemDataList) {
                        Object todoItemId = todoItemData.get("Id");
                        if (todoItemId != null) {
                            // Gson maps untyped JSON numbers to Double, so the Id is read as
                            // Double and then truncated to int.
                            todoItemIds.add(((Double) todoItemId).intValue());
                        }

                        ToDoController.handleToDoEvent(context, todoItemData);
                    }
                }
            }

            // Commit the todo items
            if (todoItemIds.size() > 0) {

                // Clear feed cache
                IFeedServices feedServices = ServicesFactory.getService(IFeedServices.class);
                feedServices.clearCache(context);

                // Clear channels and devotionals cache
                IChannelServices channelServices = ServicesFactory.getService(IChannelServices.class);
                channelServices.clearChannelsCache(context);
                channelServices.clearDevotionalsCache(context);

                // Commit change to server
                IUserServices services = ServicesFactory.getService(IUserServices.class);
                services.commitTodoItemsProcessing(todoItemIds, context, this);
            }
        }
    }

    /**
     * Return true if the cache key represents a response from a ToDo commit operation.
     *
     * @return the boolean.
     */
    private boolean isTodoCommit(final String key) {
        return key.toLowerCase().contains("commitprocessing");
    }

    // Common handler methods

    @Override
    public final void onTaskResponse(final String result, final Object extra) {
        Log.d(TAG, "onTaskResponse():response=" + result + ":extra=" + extra);
    }

    /*Error Listener called from web service calls*/
    private class ErrorListener implements Response.ErrorListener {

        /**
         * A 401 while logged in posts a logout to the main looper, and the listener is not called.
         * Otherwise the listener gets the raw server body when one exists. If there is none, it
         * gets a serialized WebServiceResponse whose code is -2 for a NetworkError without a
         * response and -1 for other errors without one. A null error leaves the message null.
         */
        @Override
        public void onErrorResponse(final VolleyError error) {

            // Catch logged out state and display message that token is expired.
            if (null != error && null != error.networkResponse &&
                    error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED &&
                    UserProfileController.isLoggedIn()) {

                Handler handler = new Handler(mContext.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Utilities.logoutToLoginPage(mContext);

                    }
                });
                return;
            }

            // Do any generic error handling, then callback to listener
            String errorMessage = null;
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                errorMessage = new String(error.networkResponse.data);
            } else if (error != null) {
                String userMessage = (error.getLocalizedMessage() == null) ?
                        mContext.getString(R.string.error_web_service_error) :
                        error.getLocalizedMessage();
                String technicalMessage = (error.getLocalizedMessage() == null) ?
                        "Error:" + error.getClass().toString() :
                        error.getLocalizedMessage();

                Log.e(TAG, "Volley error::" + error.getMessage());
                error.printStackTrace();

                WebServiceResponse<?> wsResponse = new WebServiceResponse<>();
                if (error instanceof NetworkError) {
                    wsResponse.setStatus(ServicesBase.getErrorReturnStatus(
                            mContext.getString(R.string.network_error_detail),
                            mContext.getString(R.string.network_error_detail)));
                    wsResponse.getStatus().setCode(error.networkResponse == null ? -2 :
                            error.networkResponse.statusCode);
                } else {
                    wsResponse.setStatus(ServicesBase.getErrorReturnStatus(technicalMessage, userMessage));
                    wsResponse.getStatus().setCode(error.networkResponse == null ? -1 :
                            error.networkResponse.statusCode);
                }

                errorMessage = new Gson().toJson(wsResponse);
            }

            if (mListener != null) {
                // A Fragment listener with no activity is detached, so it is not called.
                if (mListener instanceof Fragment && ((Fragment) mListener).getActivity() == null) {
                    Log.d(TAG, "Fragment has been disconnected. Not calling onTaskResponse().");
                    return;
                }

                mListener.onTaskResponse(errorMessage, mContext);
            }
        }
    }

    /*Array response listener*/
    private class ArrayResponseListener implements Response.Listener<JSONArray> {

        private JsonArrayRequest jsonArrayRequest;

        void setJsonArrayRequest(final JsonArrayRequest request) {
            this.jsonArrayRequest = request;
        }

        @Override
        public void onResponse(final JSONArray response) {

            // For array responses simply return the object found. If there are any supported changes in the
            // future we can wrap it in the model.
            Object obj;
            try {
                // An empty body becomes "[]", so get(0) throws, and null is passed on as the
                // response. If element 0 is not a JSONObject, null is passed on as the
                // response.
                obj = response.get(0);
            } catch (JSONException e) {
                e.printStackTrace();
                obj = null;
            }

            String resString = null;
            if (obj != null && obj instanceof JSONObject) {
                resString = ((JSONObject) obj).toString();
            }

            try {
                String key = getCacheKey(jsonArrayRequest.getBody(), mMethod, mUrl);

                // Now process the response
                processResponse(resString, key);
            } catch (URISyntaxException e) {
                Log.e(TAG, "Invalid URI for key:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }

    /*Response listener called from web service calls*/
    private class ResponseListener implements Response.Listener<JSONObject> {

        private JsonObjectRequest mJsonObjectRequest;

        void setJsonObjectRequest(final JsonObjectRequest request) {
            mJsonObjectRequest = request;
        }

        @Override
        public void onResponse(final JSONObject response) {
            // Call the success handler then the listener
            String resString = response.toString();

            try {
                String key = getCacheKey(mJsonObjectRequest.getBody(), mMethod, mUrl);

                // Now process the response
                processResponse(resString, key);
            } catch (URISyntaxException e) {
                Log.e(TAG, "Invalid URI for key:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    }
}
