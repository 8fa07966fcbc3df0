package org.velmevio.idiscipleapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewActivity;
import org.velmevio.idiscipleapp.activity.login.LandingPageActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.ResponseError;
import org.velmevio.idiscipleapp.models.SystemDefaults;
import org.velmevio.idiscipleapp.models.UrlListItem;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.WebServiceStatus;
import org.velmevio.idiscipleapp.services.IMetaDataServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.ImageUtil;
import org.velmevio.idiscipleapp.util.ScreenUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * General helpers of the application: web service replies and errors, dialogs, the session,
 * shared preferences, the reply cache, files and small conversions.
 */
public final class Utilities {

    private static final String TAG = Utilities.class.getSimpleName();

    // Shared preferences file of the application
    private static final String PREFERENCES_NAME = "org.velmevio.idiscipleapp.preferences";

    // Preference key of the install id
    private static final String PREF_DEVICE_UUID = "DEVICE_UUID";

    // Folder under the cache dir that holds cached web service replies
    private static final String CACHE_DIR = "webservices";

    // A cache TTL of -1 keeps an entry until midnight
    private static final int TTL_UNTIL_MIDNIGHT = -1;

    // Headers read by the web services
    private static final String HEADER_SESSION_TOKEN = "SessionToken";
    private static final String HEADER_DEVICE_ID = "DeviceId";

    // Broadcast that asks the account screens to close
    private static final String ACTION_CLEAR_ACTIVITY_FROM_BACK_STACK =
            "org.velmevio.idiscipleapp.constants.clearActivityFromBackStack";

    // Local broadcast that stops the media player on logout
    private static final String ACTION_LOGOUT = "logout-event";

    // Format of dates exchanged by dateFromString and dateToString
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String[] DATE_PARSE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            DATE_FORMAT,
            "yyyy-MM-dd"
    };

    // Longest screen title before it is cut, on phones and on tablets
    private static final int MAX_TITLE_LENGTH_PHONE = 30;
    private static final int MAX_TITLE_LENGTH_TABLET = 60;

    private static final int HTTP_OK = 200;
    private static final int HTTP_CREATED = 201;

    // Code of a reply built locally for a network failure
    private static final int CODE_NETWORK_ERROR = -2;

    // The current screen, or the application until a screen starts
    private static Context sContext;

    // Install id used when no context is there to store it
    private static String sFallbackUuid;

    private Utilities() {
    }

    /**
     * Called by the custom dialogs when their OK button is tapped. The dialog stays up; the callback
     * dismisses it when done.
     */
    public interface okAlertCallBack {
        void okClick(Dialog alertDialog);
    }

    /**
     * A receipt file could not be written or read.
     */
    public static class ReceiptFileIOFailure extends Exception {

        private static final long serialVersionUID = 1L;

        public ReceiptFileIOFailure(final String message, final Throwable cause) {
            super(message, cause);
        }
    }

    /* ----------------------------- context ----------------------------- */

    /**
     * Remember the current screen (called from onStart) or the application.
     */
    public static void setContext(final Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * @return true when no dialog can be shown on the context: it is null, is no activity, or its
     * activity is finishing or destroyed
     */
    public static boolean isActivityInactive(final Context context) {
        Activity activity = getActivity(context);
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static Activity getActivity(final Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    /* ------------------------- web service replies ------------------------- */

    /**
     * Parse a web service reply. The progress dialog is dismissed. A reply that cannot be parsed,
     * or whose status is not 200 or 201, gives null.
     *
     * @param response         JSON text of the reply
     * @param progress         progress dialog to dismiss, may be null
     * @param context          context for error dialogs
     * @param type             type of the reply, a WebServiceResponse of the data type
     * @param showError        show an error dialog for a failed reply
     * @param showNetworkError show the network error dialog when the server could not be reached
     * @param <T>              type of the reply's data; callers name it or cast the reply
     * @return the reply, or null
     */
    @SuppressWarnings("rawtypes")
    public static <T> WebServiceResponse processResponse(final String response,
                                                            final ProgressDialogFragment progress,
                                                            final Context context,
                                                            final Type type,
                                                            final boolean showError,
                                                            final boolean showNetworkError) {
        return Utilities.<T>processResponse(response, progress, context, type, showError, showNetworkError, true);
    }

    /**
     * Parse a web service reply as the six-argument form does.
     *
     * @param nullOnFailure false to get a parsed reply back whatever its status, so the caller can
     *                      read the error of a failed one
     * @return the reply, or null
     */
    @SuppressWarnings("rawtypes")
    public static <T> WebServiceResponse processResponse(final String response,
                                                            final ProgressDialogFragment progress,
                                                            final Context context,
                                                            final Type type,
                                                            final boolean showError,
                                                            final boolean showNetworkError,
                                                            final boolean nullOnFailure) {
        if (progress != null) {
            progress.dismiss();
        }

        WebServiceResponse<T> webServiceResponse = null;
        try {
            webServiceResponse = new Gson().fromJson(response, type);
        } catch (JsonParseException e) {
            Log.e(TAG, "processResponse(): unable to parse response:" + e.getLocalizedMessage());
        }

        if (webServiceResponse == null || webServiceResponse.getStatus() == null) {
            Log.e(TAG, "processResponse(): no response or no status");
            if (showError && context != null) {
                showErrorDialog(R.string.error_web_service_error, context);
            }
            return null;
        }

        WebServiceStatus status = webServiceResponse.getStatus();
        if (status.getCode() == HTTP_OK || status.getCode() == HTTP_CREATED) {
            return webServiceResponse;
        }

        Log.e(TAG, "processResponse(): failed with code " + status.getCode());
        if (status.getCode() == CODE_NETWORK_ERROR) {
            if (showNetworkError) {
                showNetworkErrorDialog(getStatusMessage(context, status), context);
            }
        } else if (showError) {
            showErrorDialog(status, context);
        }

        return nullOnFailure ? null : webServiceResponse;
    }

    /**
     * Parse a web service reply without dialogs. The reply is returned whatever its status, so the
     * caller can read the status of a failed one.
     *
     * @param response              JSON text of the reply
     * @param context               context of the call
     * @param type                  type of the reply, a WebServiceResponse of the data type
     * @param readUnknownProperties properties the model does not know are read and skipped; Gson
     *                              always does so, whatever the value
     * @param failOnFailure         throw when the reply cannot be parsed, instead of returning null
     * @return the reply, or null when it cannot be parsed and failOnFailure is false
     * @throws JsonParseException when the reply cannot be parsed and failOnFailure is true
     */
    @SuppressWarnings("rawtypes")
    public static <T> WebServiceResponse processResponse2(final String response,
                                                             final Context context,
                                                             final Type type,
                                                             final boolean readUnknownProperties,
                                                             final boolean failOnFailure) {
        WebServiceResponse<T> webServiceResponse;
        try {
            webServiceResponse = new Gson().fromJson(response, type);
            if (webServiceResponse == null) {
                throw new JsonParseException("Empty web service response");
            }
        } catch (JsonParseException e) {
            Log.e(TAG, "processResponse2(): unable to parse response:" + e.getLocalizedMessage());
            if (failOnFailure) {
                throw e;
            }
            return null;
        }
        return webServiceResponse;
    }

    /**
     * Read the device settings from the server. The reply goes to the listener, which hands it to
     * processDeviceSettingsResponse.
     */
    public static void getDeviceSettings(final Context context, final ITaskResponseListener listener) {
        IMetaDataServices services = ServicesFactory.getService(IMetaDataServices.class);
        if (services == null) {
            Log.e(TAG, "getDeviceSettings(): no meta data services");
            return;
        }
        WebServiceResponse<DeviceSettings> response = services.readDeviceSettings(context, listener);
        // A non-null return is a request that failed before it was sent.
        if (response != null) {
            showErrorDialog(response.getStatus(), context);
        }
    }

    /**
     * Store the device settings of a reply in SystemDefaults. A failed reply is shown as an error
     * and leaves the stored settings as they are.
     *
     * @param response JSON text of the reply
     * @param extra    the context of the call
     */
    public static void processDeviceSettingsResponse(final String response, final Object extra) {
        Context context = (extra instanceof Context) ? (Context) extra : getContext();
        WebServiceResponse<DeviceSettings> settings = processResponse(response, null, context,
                GsonUtilities.getDeviceSettingsResponseType(), true, true);
        if (settings != null && settings.getData() != null) {
            SystemDefaults.getInstance().setSettings(settings.getData());
        }
    }

    /**
     * Read the signed-in user from the server. The reply goes to the listener.
     */
    public static void loadUser(final Activity activity, final ITaskResponseListener listener) {
        IUserServices services = ServicesFactory.getService(IUserServices.class);
        if (services == null) {
            Log.e(TAG, "loadUser(): no user services");
            return;
        }
        String userId = String.valueOf(UserProfileController.getUserInstance().getId());
        WebServiceResponse<User> response = services.readUser(userId, activity, listener);
        if (response != null) {
            showErrorDialog(response.getStatus(), activity);
        }
    }

    /**
     * @return the headers sent with every web service call and web page of the server: the
     * session token when a user is signed in, and the install id
     */
    public static Map<String, String> getApplicationHeaders(final Context context) {
        Map<String, String> headers = new HashMap<>();
        if (UserProfileController.isLoggedIn()) {
            headers.put(HEADER_SESSION_TOKEN, UserProfileController.getInstance().getSessionToken());
        }
        headers.put(HEADER_DEVICE_ID, getUUID());
        return headers;
    }

    /* ------------------------------ errors ------------------------------ */

    /**
     * @return the error of a reply, or null when there is none
     */
    public static ResponseError getError(final WebServiceResponse<?> response) {
        if (response == null || response.getStatus() == null) {
            return null;
        }
        return response.getStatus().getError();
    }

    /**
     * @return the error of a failed reply for the user: its message is the server's user message
     * when there is one; a reply without error gives an error naming the status code
     */
    public static ResponseError getErrorForResponseCall(final WebServiceResponse<Account> response) {
        ResponseError error = getError(response);
        ResponseError result = new ResponseError();
        if (error == null) {
            int code = (response != null && response.getStatus() != null) ? response.getStatus().getCode() : 0;
            result.setMessage("Error code " + code);
            return result;
        }
        result.setMessage(isEmpty(error.getUserMessage()) ? error.getMessage() : error.getUserMessage());
        result.setDetails(error.getDetails());
        result.setUserMessage(error.getUserMessage());
        return result;
    }

    /**
     * @return the error of the reply as text, or the unknown error text
     */
    public static String getErrorMessage(final Context context, final WebServiceResponse<?> response) {
        return ErrorUtil.getErrorMessage(context, response);
    }

    /**
     * @return the error as text, or the unknown error text
     */
    public static String getErrorMessage(final Context context, final ResponseError error) {
        if (error == null) {
            return context.getString(R.string.error_unknown);
        }
        return context.getString(R.string.error_prefix)
                + context.getString(R.string.error_message) + " :" + error.getMessage()
                + context.getString(R.string.error_detail) + " :" + error.getDetails();
    }

    /**
     * @return the prefix followed by the error as text
     */
    public static String getErrorMessage(final Context context, final String prefix, final ResponseError error) {
        return prefix + " " + getErrorMessage(context, error);
    }

    /**
     * Show the error on an input field.
     */
    public static void setErrorMsg(final String message, final EditText editText) {
        if (editText != null) {
            editText.setError(message);
        }
    }

    /**
     * Show the error on the selected item of a spinner.
     */
    public static void setErrorMsg(final String message, final Spinner spinner) {
        if (spinner != null && spinner.getSelectedView() instanceof TextView) {
            ((TextView) spinner.getSelectedView()).setError(message);
        }
    }

    public static boolean validateRequired(final String value) {
        return value != null && value.trim().length() > 0;
    }

    public static boolean validateEmail(final String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches();
    }

    /* ------------------------------ dialogs ------------------------------ */

    /**
     * Show the error of a status: the server's user message, else its message, else the unknown
     * error text.
     */
    public static void showErrorDialog(final WebServiceStatus status, final Context context) {
        if (context == null) {
            return;
        }
        showErrorDialog(getStatusMessage(context, status), context);
    }

    public static void showErrorDialog(final int messageResId, final Context context) {
        if (context == null) {
            return;
        }
        showErrorDialog(context.getString(messageResId), context);
    }

    /**
     * Show an error dialog with an OK button. Nothing is shown on an inactive screen.
     */
    public static void showErrorDialog(final String message, final Context context) {
        Log.e(TAG, "showErrorDialog():" + message);
        if (isActivityInactive(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Show that the server could not be reached.
     */
    public static void showNetworkErrorDialog(final String message, final Context context) {
        if (context == null) {
            return;
        }
        showErrorDialog(isEmpty(message) ? context.getString(R.string.network_error_detail) : message, context);
    }

    /**
     * Show an information message.
     */
    public static void showInfoDialog(final String message, final Context context) {
        if (isActivityInactive(context)) {
            return;
        }
        ErrorUtil.showInfoDialog(context.getString(R.string.app_name), message, context);
    }

    public static void showErrorDialogWithOk(final Context context, final int messageResId,
                                             final DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }
        showErrorDialogWithOk(context, context.getString(messageResId), onClickListener);
    }

    /**
     * Show an error that must be confirmed: the dialog closes only by its OK button, which then
     * calls the listener.
     */
    public static void showErrorDialogWithOk(final Context context, final String message,
                                             final DialogInterface.OnClickListener onClickListener) {
        Log.e(TAG, "showErrorDialogWithOk():" + message);
        if (isActivityInactive(context)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.error)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, onClickListener)
                .show();
    }

    /**
     * Show a success message; its OK button closes the dialog and calls the listener.
     */
    public static Dialog showSuccessDialogWithOk(final Activity activity, final int messageResId,
                                                 final View.OnClickListener onClickListener) {
        if (isActivityInactive(activity)) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(messageResId)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
        setButtonAction(dialog, DialogInterface.BUTTON_POSITIVE, onClickListener);
        return dialog;
    }

    /**
     * Show a message with a title and a button; the button closes the dialog and calls the
     * listener.
     *
     * @return the dialog shown, or null on an inactive screen
     */
    public static Dialog showCustomSuccessDialog(final Activity activity, final int titleResId, final String message,
                                                 final int okResId, final View.OnClickListener onClickListener) {
        if (isActivityInactive(activity)) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleResId)
                .setMessage(message)
                .setPositiveButton(okResId, null)
                .show();
        setButtonAction(dialog, DialogInterface.BUTTON_POSITIVE, onClickListener);
        return dialog;
    }

    /**
     * Offer the newsletter subscription. Subscribe calls the callback, which subscribes and closes
     * the dialog when it is done; the other button just closes it.
     */
    public static void showCustomSubscribeNewsLetterDialog(final Context context, final okAlertCallBack callBack) {
        if (isActivityInactive(context)) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.newsletter_dialog_title)
                .setMessage(R.string.newsletter_dialog_message)
                .setPositiveButton(R.string.newsletter_dialog_subscribe, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        setCallBack(dialog, callBack);
    }

    /**
     * Offer the e-book of the device settings, with its cover. Download calls the callback, which
     * closes the dialog and downloads the book; the other button just closes it.
     */
    public static void showCustomSignUpNowDialog(final Context context, final okAlertCallBack callBack,
                                                 final DeviceSettings settings) {
        if (isActivityInactive(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.ebook_dialog_title)
                .setMessage(R.string.ebook_dialog_message)
                .setPositiveButton(R.string.ebook_dialog_download, null)
                .setNegativeButton(android.R.string.cancel, null);

        if (settings != null && settings.getEbookDownloadSettings() != null
                && !isEmpty(settings.getEbookDownloadSettings().getmImagePath())) {
            ImageView cover = new ImageView(context);
            cover.setAdjustViewBounds(true);
            ImageUtil.loadImage(settings.getEbookDownloadSettings().getmImagePath(), cover);
            builder.setView(cover);
        }

        setCallBack(builder.show(), callBack);
    }

    private static void setCallBack(final AlertDialog dialog, final okAlertCallBack callBack) {
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (callBack != null) {
                        callBack.okClick(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    private static void setButtonAction(final AlertDialog dialog, final int which,
                                        final View.OnClickListener onClickListener) {
        Button button = dialog.getButton(which);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    dialog.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }
                }
            });
        }
    }

    private static String getStatusMessage(final Context context, final WebServiceStatus status) {
        ResponseError error = (status != null) ? status.getError() : null;
        if (error != null && !isEmpty(error.getUserMessage())) {
            return error.getUserMessage();
        }
        if (error != null && !isEmpty(error.getMessage())) {
            return error.getMessage();
        }
        return (context != null) ? context.getString(R.string.error_unknown) : null;
    }

    /* ------------------------------ session ------------------------------ */

    /**
     * Sign the user out and go to the landing page, closing the current screens.
     */
    public static void logout(final Activity activity) {
        gotoLandingPageSignedOut(activity);
        activity.finish();
    }

    /**
     * Sign the user out and go to the landing page from any context, telling the user that the
     * session expired: the server no longer accepts the session token.
     */
    public static void logoutToLoginPage(final Context context) {
        Toast.makeText(context, R.string.session_expired, Toast.LENGTH_LONG).show();
        gotoLandingPageSignedOut(context);
    }

    private static void gotoLandingPageSignedOut(final Context context) {
        Log.d(TAG, "gotoLandingPageSignedOut()");

        // Stop the media player
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_LOGOUT));

        // UserProfileController.logout needs the instance to exist
        UserProfileController.getInstance();
        UserProfileController.logout();

        Intent intent = new Intent(context, LandingPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * @return a receiver that finishes the activity when the account screens are asked to close
     */
    public static BroadcastReceiver getBroadcastReceiver(final Activity activity) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent != null && ACTION_CLEAR_ACTIVITY_FROM_BACK_STACK.equals(intent.getAction())) {
                    activity.finish();
                }
            }
        };
    }

    /**
     * @return the id of this installation, created on first use and kept in the preferences
     */
    public static String getUUID() {
        Context context = getContext() != null ? getContext() : UserProfileController.getContext();
        if (context == null) {
            synchronized (Utilities.class) {
                if (sFallbackUuid == null) {
                    sFallbackUuid = UUID.randomUUID().toString();
                }
                return sFallbackUuid;
            }
        }
        synchronized (Utilities.class) {
            String uuid = getFromSharedPreferences(context, PREF_DEVICE_UUID);
            if (isEmpty(uuid)) {
                uuid = (sFallbackUuid != null) ? sFallbackUuid : UUID.randomUUID().toString();
                saveToSharedPreferences(context, PREF_DEVICE_UUID, uuid);
            }
            return uuid;
        }
    }

    /**
     * @return the id of the device's time zone, e.g. "America/Chicago"
     */
    public static String getDefaultTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * @return the preference key of the last Bible book and chapter read by the signed-in user
     */
    public static String getBookAndChapterKeyByUserId() {
        return "BIBLE_BOOK_AND_CHAPTER_" + UserProfileController.getUserInstance().getId();
    }

    /* ------------------------- shared preferences ------------------------- */

    private static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToSharedPreferences(final Context context, final String key, final String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveToSharedPreferences(final Context context, final String key, final boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void saveToSharedPreferences(final Context context, final String key, final int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * @return the stored text, or null
     */
    public static String getFromSharedPreferences(final Context context, final String key) {
        return getPreferences(context).getString(key, null);
    }

    public static boolean getBooleanFromSharedPreferences(final Context context, final String key,
                                                          final boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static int getIntFromSharedPreferences(final Context context, final String key, final int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /* ------------------------------- cache ------------------------------- */

    /**
     * Store a web service reply under the key, with the time it was stored.
     */
    public static void saveToCache(final Context context, final String key, final String value) {
        if (context == null || key == null || value == null) {
            return;
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(getCacheFile(context, key)), StandardCharsets.UTF_8);
            writer.write(Long.toString(System.currentTimeMillis()));
            writer.write('\n');
            writer.write(value);
        } catch (IOException e) {
            Log.e(TAG, "saveToCache(): unable to cache " + key, e);
        } finally {
            closeStream(writer);
        }
    }

    /**
     * Get a cached web service reply that is still valid.
     *
     * @param ttlMinutes minutes the entry is valid; -1 until midnight of the day it was stored;
     *                   0 or less never
     * @return the reply, or null when there is none or it expired
     */
    public static String getFromCache(final Context context, final String key, final int ttlMinutes) {
        if (context == null || key == null) {
            return null;
        }
        File file = getCacheFile(context, key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            long savedAt = Long.parseLong(reader.readLine());
            if (isExpired(savedAt, ttlMinutes)) {
                closeStream(reader);
                reader = null;
                file.delete();
                return null;
            }
            StringBuilder value = new StringBuilder();
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                value.append(buffer, 0, count);
            }
            return value.toString();
        } catch (IOException | NumberFormatException e) {
            Log.e(TAG, "getFromCache(): unable to read " + key, e);
            return null;
        } finally {
            closeStream(reader);
        }
    }

    /**
     * Remove the cached reply stored under the key.
     */
    public static void deleteFromCache(final Context context, final String key) {
        if (context == null || key == null) {
            return;
        }
        File file = getCacheFile(context, key);
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "deleteFromCache(): unable to delete " + key);
        }
    }

    private static boolean isExpired(final long savedAt, final int ttlMinutes) {
        if (ttlMinutes == TTL_UNTIL_MIDNIGHT) {
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            return savedAt < midnight.getTimeInMillis();
        }
        if (ttlMinutes <= 0) {
            return true;
        }
        return System.currentTimeMillis() - savedAt >= ttlMinutes * 60L * 1000L;
    }

    private static File getCacheFile(final Context context, final String key) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "getCacheFile(): unable to create " + dir);
        }
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /* ------------------------------- files ------------------------------- */

    /**
     * Write the object to a private file of the application.
     *
     * @throws ReceiptFileIOFailure when the file cannot be written
     */
    public static void saveObjectToFile(final Context context, final Serializable object, final String fileName)
            throws ReceiptFileIOFailure {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            out.writeObject(object);
        } catch (IOException e) {
            throw new ReceiptFileIOFailure("Unable to write " + fileName, e);
        } finally {
            closeStream(out);
        }
    }

    /**
     * Read an object written by saveObjectToFile.
     *
     * @throws ReceiptFileIOFailure when the file is missing or cannot be read
     */
    public static Object readObjectFromFile(final Context context, final String fileName) throws ReceiptFileIOFailure {
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = context.openFileInput(fileName);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new ReceiptFileIOFailure("Unable to read " + fileName, e);
        } finally {
            closeStream(in);
            closeStream(fileIn);
        }
    }

    /**
     * Close the stream if there is one, ignoring errors.
     */
    public static void closeStream(final Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.d(TAG, "closeStream(): " + e.getLocalizedMessage());
        }
    }

    /* ---------------------------- navigation ---------------------------- */

    /**
     * Open a page of the server in the application's web view screen.
     */
    public static void gotoInternalUrl(final Activity activity, final String title, final String url) {
        Intent intent = new Intent(activity, SimpleWebViewActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        activity.startActivity(intent);
    }

    /**
     * Open a content item in the detail screen.
     *
     * @param index position of the item in the list it was picked from
     * @param type  banner type of the item, may be null
     */
    public static void gotoInternalUrl(final Activity activity, final IDetailContent content, final int index,
                                       final UrlListItem.BannerType type) {
        Log.d(TAG, "gotoInternalUrl():index=" + index + ":type=" + type);
        Intent intent = new Intent(activity, FeedDetailActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", content);
        activity.startActivity(intent);
    }

    /**
     * Open a page (devotional, promotion, verse) in the detail screen, as part of the current
     * item.
     *
     * @param url     address of the page
     * @param title   title of the page, may be null
     * @param current the item shown now, may be null
     */
    public static void showPage(final Activity activity, final String url, final String title, final UrlListItem current) {
        UrlListItem page = new UrlListItem();
        page.setDetailsUrl(url);
        if (current != null) {
            page.setId(current.getId());
            page.setTitle(current.getTitle());
            page.setShareUrl(current.getShareUrl());
            page.setSlug(current.getSlug());
        }
        if (!isEmpty(title)) {
            page.setTitle(title);
        }
        gotoInternalUrl(activity, page, 0, null);
    }

    /* ---------------------------- conversions ---------------------------- */

    /**
     * Put the ids into the selection, replacing what it held (key and value are the id).
     *
     * @return the selection
     */
    public static SparseIntArray convertFromArray(final List<Integer> ids, final SparseIntArray selection) {
        selection.clear();
        if (ids != null) {
            for (Integer id : ids) {
                if (id != null) {
                    selection.put(id, id);
                }
            }
        }
        return selection;
    }

    /**
     * Put the ids into the selection, replacing what it held (key and value are the id).
     *
     * @return the selection
     */
    public static SparseIntArray convertFromArray(final int[] ids, final SparseIntArray selection) {
        selection.clear();
        if (ids != null) {
            for (int id : ids) {
                selection.put(id, id);
            }
        }
        return selection;
    }

    /**
     * @return the selected ids (entries with a value other than 0)
     */
    public static List<Integer> convertToArray(final SparseIntArray selection) {
        List<Integer> ids = new ArrayList<>();
        if (selection != null) {
            for (int i = 0; i < selection.size(); i++) {
                if (selection.valueAt(i) != 0) {
                    ids.add(selection.keyAt(i));
                }
            }
        }
        return ids;
    }

    /**
     * Copy the selected ids into the array, as many as fit.
     */
    public static void convertToArray(final SparseIntArray selection, final int[] ids) {
        List<Integer> selected = convertToArray(selection);
        for (int i = 0; i < selected.size() && i < ids.length; i++) {
            ids[i] = selected.get(i);
        }
    }

    /**
     * Flatten selections grouped by parent (category to its sub-categories) into one selection.
     */
    public static SparseIntArray convertToArray(final SparseArray<SparseIntArray> groups) {
        SparseIntArray all = new SparseIntArray();
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                for (Integer id : convertToArray(groups.valueAt(i))) {
                    all.put(id, id);
                }
            }
        }
        return all;
    }

    /**
     * @return true if the two selections do not select the same ids (null selects none)
     */
    public static boolean isNotEquals(final SparseIntArray first, final SparseIntArray second) {
        List<Integer> firstIds = convertToArray(first);
        List<Integer> secondIds = convertToArray(second);
        return !(firstIds.containsAll(secondIds) && secondIds.containsAll(firstIds));
    }

    /**
     * @return the number in the text, or 0 when it is no number
     */
    public static int parseInt(final String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            Log.e(TAG, "parseInt(): not a number: " + value);
            return 0;
        }
    }

    /**
     * @return the date in the text, or null when it is null or no date
     */
    public static Date dateFromString(final String value) {
        if (isEmpty(value)) {
            return null;
        }
        for (String format : DATE_PARSE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(value.trim());
            } catch (ParseException e) {
                // try the next format
            }
        }
        Log.e(TAG, "dateFromString(): not a date: " + value);
        return null;
    }

    /**
     * @return the date as text that dateFromString reads back, or null for null
     */
    public static String dateToString(final Date value) {
        if (value == null) {
            return null;
        }
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(value);
    }

    /**
     * @return the time (milliseconds since 1970) as date and time text
     */
    public static String formatDateTime(final long timeMillis) {
        return DateFormat.getDateTimeInstance().format(new Date(timeMillis));
    }

    /**
     * @return the text, or "" for null
     */
    public static String getElvisString(final String value) {
        return value != null ? value : "";
    }

    /**
     * @return the name preceded by the title, e.g. "Pastor John Smith"
     */
    public static String formatName(final String title, final String name) {
        if (isEmpty(title)) {
            return getElvisString(name);
        }
        if (isEmpty(name)) {
            return title.trim();
        }
        return title.trim() + " " + name.trim();
    }

    /**
     * Shorten a screen title to what fits the action bar, cutting at a word and adding "...".
     */
    public static String trimTitle(final Context context, final String title) {
        if (title == null) {
            return "";
        }
        String trimmed = title.trim();
        int maxLength = ScreenUtil.isTablet(context) ? MAX_TITLE_LENGTH_TABLET : MAX_TITLE_LENGTH_PHONE;
        if (trimmed.length() <= maxLength) {
            return trimmed;
        }
        String cut = trimmed.substring(0, maxLength);
        int lastSpace = cut.lastIndexOf(' ');
        if (lastSpace > maxLength / 2) {
            cut = cut.substring(0, lastSpace);
        }
        return cut.trim() + "...";
    }

    /**
     * @return the local file name of a chapter file of an e-book, or null for null
     */
    public static String getEBookChapterFileName(final int ebookId, final String sourceFileName) {
        if (sourceFileName == null) {
            return null;
        }
        return "ebook_" + ebookId + "_" + sourceFileName.replace('/', '_');
    }

    private static boolean isEmpty(final String value) {
        return value == null || value.trim().isEmpty();
    }
}
