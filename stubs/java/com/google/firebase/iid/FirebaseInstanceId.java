// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), which is not served here.
// Behaviour here: getToken(senderId, scope) makes its token locally (a random UUID-based string, no Firebase server)
// once per sender and scope, and keeps it in the app's preferences, so the same token comes back on every later
// call and run. Needs FirebaseApp.initializeApp first, as Firebase does.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFERENCES_NAME = "com.google.firebase.iid.stand_in";

    private final FirebaseApp mApp;

    private FirebaseInstanceId(final FirebaseApp app) {
        mApp = app;
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance());
    }

    public String getToken(final String senderId, final String scope) {
        final SharedPreferences preferences = mApp.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        final String key = "token|" + senderId + "|" + scope;
        synchronized (FirebaseInstanceId.class) {
            String token = preferences.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
