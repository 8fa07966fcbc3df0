// Stand-in for Firebase's FirebaseApp (com.google.firebase), which is not served here.
// Behaviour here: initializeApp keeps the application context for the other Firebase stand-ins (remote config reads
// the app's resources through it, instance id keeps its token in the app's preferences). A later call returns the
// same app and takes the newer application context. getInstance() before initializeApp throws, as Firebase does
// when it was never initialized.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sDefaultApp;

    private Context mApplicationContext;

    private FirebaseApp(final Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(final Context context) {
        final Context applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sDefaultApp == null) {
            sDefaultApp = new FirebaseApp(applicationContext);
        } else {
            sDefaultApp.mApplicationContext = applicationContext;
        }
        return sDefaultApp;
    }

    public static synchronized FirebaseApp getInstance() {
        if (sDefaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return sDefaultApp;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
