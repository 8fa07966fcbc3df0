// Stand-in for the Facebook Android SDK's LoginManager (com.facebook.login), which is not served here.
// Behaviour here: sign-in never succeeds. There is no Facebook app or web login to start on this host, so
// logInWithReadPermissions reports onError (posted to the main looper) to the callback registered last; onSuccess
// is never called and no access token is ever issued. logOut has no session to clear.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(final CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(final Activity activity, final Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = mCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new FacebookException("Facebook sign-in is not available on this device."));
            }
        });
    }

    public void logOut() {
        // No Facebook session is ever opened here, so there is nothing to clear.
    }
}
