// Stand-in for the Facebook Android SDK's GraphRequest (com.facebook), which is not served here.
// Behaviour here: the Graph API cannot be reached from this host; executeAsync answers the callback on the main
// looper with a null JSON object and a GraphResponse that carries the error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(final AccessToken accessToken, final GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(final AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(final Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onCompleted(null, new GraphResponse(new FacebookException(
                            "Graph request /me?" + mParameters + " cannot reach Facebook from this device"
                                    + (mAccessToken == null ? " (no access token)." : "."))));
                }
            }
        });
    }
}
