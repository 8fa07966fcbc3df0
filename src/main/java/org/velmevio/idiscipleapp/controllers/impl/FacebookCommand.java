/*
 * Holds the state one Facebook login command works on. Callers pass in the login result, the graph
 * JSON and the graph response through the setters, then run the subclass's execute, which calls
 * processResult. processResult reads the email from the JSON and, only when one is found, copies
 * the token from the login result so the subclass can read it through getAccessToken. The JSON
 * object and the login result must be set before processResult runs.
 */
package org.velmevio.idiscipleapp.controllers.impl;

import android.content.Context;
import android.util.Log;

import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.velmevio.idiscipleapp.pattern.command.ICommand;
import org.json.JSONObject;

/**
 * Concrete actions performed for facebook login.
 */
@Deprecated
public abstract class FacebookCommand implements ICommand {

    private static final String TAG = FacebookCommand.class.getSimpleName();

    private String mEmail;

    private String mAccessToken;

    private JSONObject mJsonObject;

    private GraphResponse mResponse;

    private LoginResult mLoginResults;

    public final String getEmail() {
        return mEmail;
    }

    public final GraphResponse getResponse() {
        return mResponse;
    }

    public final LoginResult getLoginResults() {
        return mLoginResults;
    }

    public final void setResponse(final GraphResponse mResponse) {
        this.mResponse = mResponse;
    }

    public final void setLoginResults(final LoginResult loginResults) {
        this.mLoginResults = loginResults;
    }

    public final void setJsonObject(final JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    public final String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Returns true only when the JSON yields an email. In that case the access token is also
     * stored.
     */
    protected final boolean processResult(final Context context) {
        Log.v(TAG, "processResult()");
        boolean emailReturned = true;
        try {
            mEmail = (String) this.mJsonObject.get("email");
        } catch (Throwable t) {
            emailReturned = false;
            Log.e(TAG, "Email not returned from return json.");
            t.printStackTrace();
        }

        boolean result = true;
        // mEmail keeps its value from an earlier call when get throws, so the flag is checked as
        // well as the null.
        if (mEmail == null || !emailReturned) {
            result = false;
            Log.e(TAG, "Email not returned from Facebook");
        } else {
            // mLoginResults must be set by now, because the token is read from it without a null
            // check.
            this.mAccessToken = mLoginResults.getAccessToken().getToken();
        }
        return result;
    }
}
