package org.velmevio.idiscipleapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import java.util.Locale;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.ResponseError;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.WebServiceStatus;

/**
 * Util to handle common backend web service operations
 *
 */
public final class WebServiceUtil {

    private static final String TAG = WebServiceUtil.class.getSimpleName();

    private WebServiceUtil() {

    }

    /**
     * Validate a web service response and return its data object
     * @param context
     * @param webServiceResponse
     * @param <T>
     * @return
     */
    public static <T> T getDataObject(final Context context, final WebServiceResponse<T> webServiceResponse) throws WebServiceException {
        // Is there a response?
        if (webServiceResponse == null) {
            String errorMsg = (context != null) ? context.getString(R.string.ws_null_response) : "Web service response is null.";
            Log.e(TAG, errorMsg);
            throw new WebServiceException(errorMsg);
        }

        // Does the response contain a status code?
        else if (webServiceResponse.getStatus() == null) {
            String errorMsg = (context != null) ? context.getString(R.string.ws_null_status) : "Web service response status is null.";
            Log.e(TAG, errorMsg);
            throw new WebServiceException(errorMsg);
        }

        // Is the application status neither 200 nor 201? Then get error information
        else if (webServiceResponse.getStatus().getCode() != 200 &&
                webServiceResponse.getStatus().getCode() != 201) {


            // Only 200 and 201 count as success. Any other code throws, including other 2xx codes.
            WebServiceStatus status = webServiceResponse.getStatus();

            // Is there no error message information?
            if (status.getError() == null) {

                // Use the localized unknown error text, or a fallback if no context is passed in
                String errorMsg = (context != null) ? context.getString(R.string.ws_exception_unknown) :  "Unknown server error occurred with error code:";
                // From here on a null context falls back to fixed English text. The code is
                // appended straight after the text, e.g. "...error code:" with 500 gives "...error
                // code:500". The text becomes part of the format pattern, so a '%' in it would be
                // read as a specifier.
                errorMsg = String.format(Locale.getDefault(), errorMsg + "%d", status.getCode());
                Log.e(TAG, errorMsg);
                throw new WebServiceException(errorMsg);
            } else {
                ResponseError error = status.getError();
                String errorMsg;
                // for status code -2 use the server's message as is
                if (status.getCode() == -2) {
                    // Code -2 passes the server's message through with no added prefix.
                    errorMsg = error.getMessage();
                } else {
                    // Provide detailed information on error
                    String errorText = (context != null) ? context.getString(R.string.ws_error) : "Error occurred with code";
                    String errorMessage = (context != null) ? context.getString(R.string.error_message) : "message";
                    String detailsText = (context != null) ? context.getString(R.string.error_detail) : "detail";
                    // For example "Error occurred with code:404 message:Not found detail:x ", with
                    // a trailing space. The localized texts are part of the pattern, so they must
                    // not contain '%'.
                    errorMsg = String.format(Locale.getDefault(), errorText + ":%d " + errorMessage + ":%s " + detailsText + ":%s ", status.getCode(), error.getMessage(), error.getDetails());
                }
                Log.e(TAG, errorMsg);
                WebServiceException exception = new WebServiceException(errorMsg);
                // This server-supplied text is what tellUser shows.
                exception.setUserMessage(error.getUserMessage());
                throw exception;
            }


        }

        // Is the data object null?
        else if (webServiceResponse.getData() == null) {


            // Missing data is an error even on 200 or 201, so callers never get null back.
            String errorMsg;
            String errorUserMsg;
            if (context != null) {
                errorMsg = context.getString(R.string.ws_null_data_object);
                errorUserMsg = context.getString(R.string.ws_exception_null_data_object);
            } else {
                errorMsg = "No data returned for web service response.";
                errorUserMsg = "No data was returned for web service call.";
            }
            Log.e(TAG, errorMsg);
            WebServiceException exception = new WebServiceException(errorMsg);
            exception.setUserMessage(errorUserMsg);
            throw exception;
        }

        // Reached only with a status of 200 or 201 and non-null data.
        return webServiceResponse.getData();
    }

    /**
     * Tell the user there is a problem -- Show the user message if available
     * @param activity
     * @param wsException
     */
    public static void tellUser(final Activity activity, final WebServiceException wsException) {
        // No dialog is shown when the activity is null or Utilities reports it inactive.
        if (activity != null && !Utilities.isActivityInactive(activity)) {
            // wsException must not be null. Without a user message, the generic text is shown.
            String errorMsg = (wsException.getUserMessage() != null) ? wsException.getUserMessage() : activity.getString(R.string.ws_exception_no_user_msg);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher)
                    .setTitle(R.string.error)
                    .setMessage(errorMsg)
                    .create();
            builder.show();
        }
    }
}
