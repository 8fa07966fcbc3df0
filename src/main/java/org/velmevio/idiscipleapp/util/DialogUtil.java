package org.velmevio.idiscipleapp.util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * Class provides general utility functions for
 * managing dialogs.
 */
public final class DialogUtil {

    /**
     * Private class constructor. This class is simply a utility holder,
     * so there is no need to create instances of this object.
     */
    private DialogUtil() {
    }


    /**
     * The goal of this function is to:
     * 1. Close the existing progress dialog
     * 2. Create and show a new progress dialog
     * 3. Return a reference to the new progress dialog if successful
     * 4. Return null if unable to create the progress dialog
     *
     * @param context      caller's context
     * @param prevDialog reference to progress dialog if one exists
     * @return reference to progress dialog or null
     */
    public static ProgressDialogFragment createProgressDialog(final Activity context,
                                                              final ProgressDialogFragment prevDialog) {
        // Do we have an existing progress dialog?
        if (prevDialog != null) {
            // Dismiss it
            prevDialog.dismiss();
        } // end if

        // Create and show a new progress dialog
        return createProgressDialog(context);
    } // end createProgressDialog( )


    /**
     * The goal of this function is to:
     * 1. Create and show a new progress dialog if possible
     * 2. Return the new progress dialog
     * 3. Return null if cannot show the progress dialog
     *
     * @param context caller's context
     * @return reference to progress dialog or null
     */
    public static ProgressDialogFragment createProgressDialog(final Context context) {
        // Was an activity passed in?
        if (context instanceof AppCompatActivity) {
            // Cast to activity
            final AppCompatActivity activity = (AppCompatActivity)context;

            // Create and show a new progress dialog
            return createProgressDialog(activity);
        } else {
            // caller did not pass in an activity
            return null;
        } // end if
    } // end createprogressDialog( )


    /**
     * The goal of this function is to:
     * 1. Create and show a new progress dialog if possible
     * 2. Return the new progress dialog
     * 3. Return null if the progress dialog could not be created
     *
     * @param context caller's context
     * @return reference to progress dialog or null
     */
    public static ProgressDialogFragment createProgressDialog(final Activity context) {
        // Do we have a valid context?
        if (context != null
                &&
                (context instanceof AppCompatActivity && !Utilities.isActivityInactive(context))) {
            // Cast to activity
            final AppCompatActivity activity = (AppCompatActivity)context;

            // Declared outside the try so the created instance stays in scope for the return
            // below; it is cleared when show() throws.
            ProgressDialogFragment progressDialog = null;
            try {
                // Create and show a new progress dialog
                progressDialog = ProgressDialogFragment.newInstance();
                // The tag names this dialog in the activity's fragment manager, so it can be found
                // later with findFragmentByTag. show() commits a fragment transaction, and the
                // manager throws IllegalStateException once it has saved its state, for example
                // after onSaveInstanceState. That case is caught below instead of reaching the
                // caller.
                progressDialog.show(activity.getSupportFragmentManager(), "fragment_dialog_progress");
            } catch (final IllegalStateException exception) {
                // Could not show dialog
                progressDialog = null;
            } // end try .. catch

            // Return reference to new progress dialog
            return progressDialog;
        } else {
            // We could not show the dialog
            return null;
        } // end if
    } // end createprogressDialog( )


    /**
     * The goal of this function is to:
     * 1. Create and show a new progress dialog if possible
     * 2. Return the new progress dialog
     * 3. Return null if cannot show the progress dialog
     * 4. Set the dialog cancelable flag
     *
     * @param context      caller's context
     * @param isCancelable              boolean flag indicating if the dialog is cancelable
     * @return reference to progress dialog or null
     */
    public static ProgressDialogFragment createProgressDialog(final Activity context, final boolean isCancelable) {
        // Create and show a new progress dialog
        ProgressDialogFragment dialogFragment = createProgressDialog(context);

        // Are we able to show the dialog?
        if (dialogFragment != null) {
            // Set the dialog fragment's cancelable flag
            dialogFragment.setCancelable(isCancelable);
        } // end if

        // Return the dialog fragment
        return dialogFragment;
    } // end createprogressDialog( )

} // end class
