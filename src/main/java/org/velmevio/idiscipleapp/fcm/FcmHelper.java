/*
 * Keeps the Firebase messaging registration token as a lazily created singleton and persists it in
 * a private preferences file, together with the app version code it was saved under. The
 * constructor loads the stored token and drops it to an empty string when the version code has
 * changed. register and reRegister check Play services and start a background task that asks
 * Firebase for a token. processNewToken then records the initial-registration flag, stores the
 * token with the current version and notifies the optional listener.
 */
package org.velmevio.idiscipleapp.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import org.velmevio.idiscipleapp.util.GooglePlayUtil;

/**
 * Manages registration of the velmeVio account with Firebase Messaging.
 */
public final class FcmHelper {
    private static final String TAG = "FcmHelper";
    private static final String PROPERTY_FCM_HAS_INITIALLY_REGISTERED_TOKEN =
            "has_initially_registered_token";
    private static final String FIREBASE_SENDER_ID = "YOUR_FIREBASE_SENDER_ID";
    private static final String PROPERTY_FCM_REG_ID = "registration_fcm_id";
    private static final String PROPERTY_APP_VERSION = "app_version";
    private Context mContext;
    private Context mAppContext;
    private static FcmHelper helper;
    /**
     * An empty string means no usable token is held, either none was stored or it was saved under
     * another app version.
     */
    private String mRegId = "";
    private OnRegisterListener _onRegisterListener;

    public String getRegId() {
        return mRegId;
    }

    private void setRegId(final String regId) {
        this.mRegId = regId;
    }

    private Context getContext() {
        return mContext;
    }

    private void setContext(final Context context) {
        this.mContext = context;
    }

    private Context getAppContext() {
        return mAppContext;
    }

    private void setAppContext(final Context appContext) {
        this.mAppContext = appContext;
    }

    private FcmHelper(final Context context) {
        setContext(context);
        setAppContext(context.getApplicationContext());
        // The context must be set first, because reading the stored id uses it for the preferences
        // file and the version code.
        setRegId(getRegistrationId());
    }

    /**
     * Notified when a new token has been registered.
     */
    public interface OnRegisterListener {
        void onRegister(final FcmHelper helper);
    }

    public static FcmHelper getInstance(final Context context) {
        // The context is used only on the first call; later calls return the same instance
        // whatever context they pass.
        if (helper == null) {
            createHelper(context);
        }
        return helper;
    }

    private static void createHelper(final Context context) {
        helper = new FcmHelper(context);
    }

    @Deprecated
    public void register() {
        if (checkPlayServices()) {
            // The deprecated path fetches a token only when none is held in memory.
            if (getRegId().isEmpty()) {
                registerToken();
            } else {
                Log.d(TAG, "Reg id already exist: " + getRegId());
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    public void reRegister() {
        if (checkPlayServices()) {
            // This skips the in-memory check, but the background task still returns early when the
            // flag is set and a token is held, so a fetch happens only when the token is empty or
            // the flag is unset.
            registerToken();
        }
    }

    private boolean checkPlayServices() {
        return GooglePlayUtil.isGooglePlayServicesAvailable(mAppContext);
    }

    private void registerToken() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(final Object... params) {
                String charSequence = "";

                try {
                    // Firebase is asked for a token until one has been stored for this app
                    // version. processNewToken writes the flag once a token came back, so a failed
                    // request lets later runs of this path try again.
                    boolean hasAlreadyRegisteredToken = getHasInitiallyRegisteredToken();
                    if (hasAlreadyRegisteredToken && !getRegId().isEmpty()) {
                        return "Token already registered";
                    }

                    final String firebaseSenderId = FIREBASE_SENDER_ID;  //from firebase project settings
                    final String scope = "FCM";
                    // getToken blocks on the network, which is why it runs in doInBackground; any
                    // exception becomes an "Error: ..." string that is only logged.
                    final String token = FirebaseInstanceId.getInstance().getToken(firebaseSenderId, scope);


                    charSequence = FcmHelper.this.processNewToken(token);
                } catch (Exception failure) {
                    charSequence = String.format("Error: %s", failure.getMessage());
                    Log.e(TAG, charSequence);
                }
                return charSequence;
            }

            @Override
            protected void onPostExecute(final Object object) {
                // Runs on the main thread and only logs the result string; nothing is passed on to
                // callers.
                Log.d(TAG, "onPostExecute" + object);
                super.onPostExecute(object);
            }
        }.execute(null, null, null);
    }

    public synchronized String processNewToken(final String token) {
        //save knowledge that the token has been initially generated
        setPropertyFcmHasInitiallyRegisteredToken();

        setRegId(token);
        String msg = String.format("Registered, FCM token=%s", getRegId());
        // Stores the token paired with the current version code, so a later version will not load
        // it.
        storeRegistrationId();
        if (_onRegisterListener != null)
        {
            _onRegisterListener.onRegister(this);
        }
        Log.d(TAG, msg);
        return msg;
    }


    /**
     * The flag is only ever set to true, so after an app upgrade it stays true while the loaded
     * token is empty, and the background task goes on to fetch a new one.
     */
    private boolean getHasInitiallyRegisteredToken(){
        return getFcmPreferences().getBoolean(PROPERTY_FCM_HAS_INITIALLY_REGISTERED_TOKEN, false);
    }

    private String getRegistrationId() {
        SharedPreferences preferences = getFcmPreferences();
        String registrationId = preferences.getString(PROPERTY_FCM_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        } else {
            // Example: a token saved under version code 5 is read back while the app runs version
            // code 6, so the comparison fails and an empty string is returned.
            int registeredVersion = preferences.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
            int currentVersion = getAppVersion();
            if (registeredVersion != currentVersion) {
                Log.i(TAG, "App version changed.");
                return "";
            } else {
                Log.d(TAG, "Fcm registration id:" + registrationId);
                return registrationId;
            }
        }
    }

    private void storeRegistrationId() {
        SharedPreferences sharedPreferences = getFcmPreferences();
        int appVersion = getAppVersion();
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PROPERTY_FCM_REG_ID, getRegId());
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously on the calling thread, which is the background thread when
        // the token comes from registerToken.
        editor.commit();
    }

    private SharedPreferences getFcmPreferences() {
        // The preferences file is named after the class's simple name and is private to the app.
        return mContext.getSharedPreferences(FcmHelper.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private int getAppVersion() {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e2) {

            // Wrapped as an unchecked exception, so the constructor and getInstance can throw when
            // the package lookup fails.
            throw new RuntimeException("Could not get package name: " + e2);
        }
    }

    /**
     * Save the fact that the token was initially set.
     */
    private void setPropertyFcmHasInitiallyRegisteredToken(){
        SharedPreferences fcmPreferences = getFcmPreferences();
        SharedPreferences.Editor editor = fcmPreferences.edit();
        editor.putBoolean(PROPERTY_FCM_HAS_INITIALLY_REGISTERED_TOKEN, true);
        editor.commit();
    }

    /**
     * Set the listener notified when a token is registered.
     */
    public void setOnRegisterListener(final OnRegisterListener listener) {
        // Only one listener is kept; setting a new one replaces the previous one, and null turns
        // notification off.
        _onRegisterListener = listener;
    }
}
