package org.velmevio.idiscipleapp.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.core.content.ContextCompat;

import org.velmevio.idiscipleapp.Constants;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.ResponseError;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.models.WebServiceStatus;

/**
 * Class provides general utility functions for
 * processing errors.
 */
public final class ErrorUtil {

    /**
     * Private class constructor. This class is simply a utility holder,
     * so there is no need to create instances of this object.
     */
    private ErrorUtil() {
    }


    /**
     * The goal of this function is to:
     * 1. Return the error message from the server.
     *
     * @param context   caller's context object.
     * @param webServiceResponse response object from web service
     * @return          String object containing error message
     */
    public static String getErrorMessage(final Context context, final WebServiceResponse webServiceResponse) {
        // Define local fields
        String errorMessage = context.getString(R.string.error_unknown);
        // Keeps the generic unknown-error text unless the response, its status and its error are
        // all non-null.
        WebServiceStatus webServiceStatus;
        ResponseError responseError;

        // Do we have a response object?
        if (webServiceResponse != null
                && webServiceResponse.getStatus() != null
                && webServiceResponse.getStatus().getError() != null) {
            // Yes, we have a response object
            webServiceStatus = webServiceResponse.getStatus();
            // The text is built as prefix, code label, ":", code, message label, " :", message,
            // detail label, " :", details. A null message or details is appended as the word
            // "null".
            responseError = webServiceStatus.getError();

            // Format the error message using the details values from the response object
            errorMessage = context.getString(R.string.error_prefix)
                    + context.getString(R.string.error_code)
                    + ":"
                    + webServiceStatus.getCode()
                    + context.getString(R.string.error_message)
                    + " :"
                    + responseError.getMessage()
                    + context.getString(R.string.error_detail)
                    + " :"
                    + responseError.getDetails();
        } // end if

        // Return error message
        return errorMessage;
    } // end getErrorMessage( )


    /**
     * The goal of this function is to:
     * 1. Handle the error message from the server.
     *
     * @param context   caller's context object.
     * @param webServiceResponse response object from web service
     * @return              AlertDialog object
     */
    public static AlertDialog handleError(final Context context, final WebServiceResponse webServiceResponse) {
        // Define local fields
        AlertDialog.Builder alertBuilder;

        // Do we have a response object?
        if (webServiceResponse == null) {
            // We do not have a response object
            return null;
        } // end if

        // Retrieve the message to display
        String errorMessage = getErrorMessage(context, webServiceResponse);

        // Display a debug message to the log
        Log.e(Constants.LOG_TAG, errorMessage);

        // Open the alert dialog
        // Display an alert dialog with the problem details
        alertBuilder = new AlertDialog.Builder(context);
        // The create() result is discarded. show() below builds another dialog from the same
        // builder and displays it. Null is returned only for a null response; the context is not
        // checked.
        alertBuilder.setIcon(R.drawable.ic_launcher).setTitle(R.string.error).setMessage(errorMessage).create();

        // Return alert dialog object
        return alertBuilder.show();
    } // end handleError( )


    /**
     * The goal of this function is to:
     * 1. Show information message to the user
     *
     * @param header  text of header
     * @param message text of message
     * @param context app context
     */
    public static void showInfoDialog(final String header, final String message, final Context context) {
        // Define local fields
        final AlertDialog.Builder alertBuilder;

        // Open the alert dialog
        // Display an alert dialog with the problem details
        alertBuilder = new AlertDialog.Builder(context);
        // Tapping outside closes this dialog, which has no buttons.
        alertBuilder.setIcon(R.drawable.ic_launcher).setTitle(header).setMessage(message).create();

        // Show dialog
        alertBuilder.show().setCanceledOnTouchOutside(true);
    } // end showInfoDialog( )


    /**
     * The goal of this function is to:
     * 1. Handle the error code, resolve it to a message string,
     * and show an error dialog to the user.
     *
     * @param context   caller's context object.
     * @param errorCodeResourceId root error code (optional)
     * @param errorMessage message string (optional)
     */
    public static void showErrorDialog(final Context context, final int errorCodeResourceId, final String errorMessage) {
        // Is the context invalid?
        if (context == null) {
            // Yes, we must abort.
            // Cannot display an alert dialog for an invalid context.
            return;
        } // end if

        // Any exception is logged and no dialog is shown, including Resources.NotFoundException
        // for an unknown resource id. A null errorMessage is appended as "null".
        try {
            // Resolve the user message string resource
            String userMessageString = context.getString(errorCodeResourceId);

            // Reformat the error message to include the user message
            String errorMsgWithRootKey = userMessageString + " " + errorMessage;

            // Show an alert dialog with the error details
            Utilities.showErrorDialog(errorMsgWithRootKey, context);

        } catch (Exception exception) {
            // Print the stack trace
            exception.printStackTrace();

            // Display a debug message
            Log.e(TAG, "Error processing error for reason:" + exception.getLocalizedMessage());
        } // end try .. catch
    } // end showErrorDialog( )


    /**
     * The goal of this function is to:
     * 1. Handle the error code, resolve it to a message string,
     * and show an error dialog to the user.
     * 2. If the dialog is dismissed by OK, then call the
     * given click listener
     *
     * @param context   caller's context object.
     * @param errorPrefixCode root error code (optional)
     * @param errorMessage message string (optional)
     */
    public static void showErrorDialogWithOk(final Context context,
                                      final int errorPrefixCode,
                                      final String errorMessage,
                                      final boolean isCancelable,
                                      final DialogInterface.OnClickListener onClickListener) {
        // Local fields
        String errorMsgWithRootKey;
        // This method checks Utilities.isActivityInactive rather than null and catches nothing, so
        // an unknown resource id throws to the caller.
        AlertDialog.Builder alertBuilder;
        // getButton returns the button only after show(), which is why the colour is set last.
        AlertDialog alertDialog;

        // Is the context invalid?
        if (Utilities.isActivityInactive(context)) {
            // Yes, we must abort.
            // Cannot display an alert dialog for an invalid context.
            return;
        } // end if

        // Reformat the error message to include the user message
        errorMsgWithRootKey = context.getString(errorPrefixCode) + " " + errorMessage;

        // Construct the alert builder and show the alert dialog
        alertBuilder = new AlertDialog.Builder(context);
        // A null listener still shows OK, and a tap just closes the dialog. The discarded create()
        // result does not stop setCancelable from taking effect, since show() builds from the
        // builder.
        alertBuilder.setIcon(R.drawable.ic_launcher).setTitle(R.string.error).setMessage(errorMsgWithRootKey)
                .setPositiveButton(
                        context.getString(R.string.ok),
                        onClickListener)
                .create();

        // Set the cancelable flag
        alertBuilder.setCancelable(isCancelable);

        // Display the alert dialog
        alertDialog = alertBuilder.show();

        // Set the color of the buttons
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.id_black));
    } // end showErrorDialogWithOk( )


    // Local fields
    private static final String TAG = "ErrorUtil";

} // end class
