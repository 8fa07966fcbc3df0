/*
 * Asks the account service to send a password-reset email and reports the result to the
 * forgot-password view. changePassword keeps the activity and view, then starts the request with
 * this object as listener. It shows either an immediate error or a progress indicator. The
 * server's answer reaches onTaskResponse, which hides progress, shows success or a failure
 * message, and clears the stored references. If ServicesFactory returns no account service, no
 * request is made and the view is left unchanged.
 */
package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.login.IForgotPasswordView;
import org.velmevio.idiscipleapp.models.ForgotPasswordResponse;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;

public class ForgotPasswordPresenter implements IForgotPasswordPresenter, ITaskResponseListener {

    private final static String TAG = ForgotPasswordPresenter.class.getSimpleName();

    private IForgotPasswordView mForgotPasswordView;
    private Activity mContext;

    @Override
    public final void changePassword(final Activity context, final IForgotPasswordView forgotPasswordView, final String email) {
        mContext = context;
        mForgotPasswordView = forgotPasswordView;

        final IAccountServices accountService = ServicesFactory.getService(IAccountServices.class);
        if (accountService != null) {
            final WebServiceResponse<ForgotPasswordResponse> wsResponse = accountService.forgotPassword(email, mContext, this);
            // A non-null returned response with status code -1 means the request failed at once,
            // so its user message is shown and no progress starts. A null result or any other code
            // counts as a request under way.
            if (wsResponse != null && wsResponse.getStatus().getCode() == -1) {
                forgotPasswordView.showError(wsResponse.getStatus().getError().getUserMessage());
            } else {
                forgotPasswordView.showProgress(); // indicate activity
            }
        }
    }

    @Override
    public final void onTaskResponse(final String responseJson, final Object callbackData) {
        // A null result from processResponse falls through to the failure message below.
        final WebServiceResponse response = Utilities.processResponse(responseJson, null, mContext, GsonUtilities.getForgotPasswordResponseType(), true, true);
        if (mForgotPasswordView != null) {
            mForgotPasswordView.hideProgress(); //signify activity done
        }

        if (response != null) {
            // The data is cast to ForgotPasswordResponse. isEmalSent alone decides between the
            // success screen and the failure message.
            if (((ForgotPasswordResponse) response.getData()).isEmalSent()) {
                if (mForgotPasswordView != null) {
                    mForgotPasswordView.presentForgotPassword();
                }
            } else {
                if (mForgotPasswordView != null) {
                    mForgotPasswordView.showError(R.string.landing_message_forgot_password_failure);
                }
            }
        } else {
            if (mForgotPasswordView != null) {
                mForgotPasswordView.showError(R.string.landing_message_forgot_password_failure);
            }
        }

        // Runs on every path through this method, so later callbacks find null view references
        // until changePassword sets them again.
        orphanPresenter();
    }

    //region ~~~~~~~~~~~~ cleanup ~~~~~~~~~~~~

    /**
     * Drops the references to the view and the context as a precaution to avoid memory leaks.
     */
    private void orphanPresenter() {
        mContext = null;
        mForgotPasswordView = null;
    }

    //endregion
}
