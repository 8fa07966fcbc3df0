/*
 * Saves the year of birth and gender entered after sign-up into the shared user profile, sends the
 * profile to the server, and tells the view whether that worked. signUp keeps the activity and
 * view, parses the year, and starts the save with this object as listener. The server reply later
 * arrives through onTaskResponse. Only a successful reply clears the stored view and context.
 */
package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.login.IFollowUpView;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

public class FollowUpPresenter implements IFollowUpPresenter, ITaskResponseListener {
    private final static String TAG = FollowUpPresenter.class.getSimpleName();

    private IFollowUpView mFollowUpView;
    private Context mContext;
    private int mYearOfBirth;
    private String mGender;

    @Override
    public final void signUp(final Activity context, final IFollowUpView followUpView, final String yearOfBirth, final String gender) {
        this.mContext = context;
        this.mFollowUpView = followUpView;
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric string, so the
        // caller must pass digits such as "1985"; the exception escapes before the profile is
        // touched.
        this.mYearOfBirth = Integer.parseInt(yearOfBirth);
        this.mGender = gender;
        updateAndSaveUser();
    }

    @Override
    public final void onTaskResponse(final String response, final Object callbackData) {
        processUpdateUser(response);
    }

    private void updateAndSaveUser() {
        UserProfileController.getUserInstance().setYearOfBirth(mYearOfBirth);
        UserProfileController.getUserInstance().setGender(mGender);

        // Passing this as the listener routes the save's reply back into onTaskResponse and then
        // processUpdateUser.
        UserProfileController.getInstance().saveDirect(this.mContext, this, false);
    }

    private void processUpdateUser(final String response) {
        Log.d(TAG, "processSaveProfile():response=" + response);

        final WebServiceResponse webServiceResponse = Utilities.processResponse( response, null, mContext, GsonUtilities.getUserResponseType(), true, true );

        try {
            // The returned data object is discarded; the call is made so that a
            // WebServiceException from the response leads to the failure message below.
            WebServiceUtil.getDataObject(mContext, webServiceResponse);
        } catch (WebServiceException e) {
            Log.e(TAG, e.getMessage());

            if (mFollowUpView != null) {
                mFollowUpView.showError(R.string.signUp_followUp_user_update_failed);
            }
            // Returns before orphanPresenter, so after a failure the view and context stay
            // attached.
            return;
        }

        if (this.mFollowUpView != null) {
            this.mFollowUpView.presentFollowUp();
        }

        orphanPresenter();
    }

    //region ~~~~~~~~~~~~ cleanup ~~~~~~~~~~~~

    /**
     * Drops the references to the view and the context as a precaution to avoid memory leaks.
     */
    private void orphanPresenter() {
        this.mContext = null;
        this.mFollowUpView = null;
    }

    //endregion
}
