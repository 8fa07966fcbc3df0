/*
 * Shared base for login presenters. It reacts to authentication events by creating an account for
 * a sign-up, or otherwise by requesting the user's data from the server, and it stores the user
 * record returned. Subclasses supply the view, context and authentication controller through the
 * abstract getters. They must implement onTaskResponse, which receives the readUser reply because
 * this object is passed as listener; processAndStoreUser is the helper for that reply. The
 * login-screen and resume callbacks do nothing.
 */
package org.velmevio.idiscipleapp.presenter.login;

import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.IView;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.IAuthenticationListener;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.User;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.impl.ServicesBase;
import org.velmevio.idiscipleapp.util.ServiceType;

/**
 * Base class for subclass presenters, implements common operations between FB, email
 */
abstract class LoginPresenter implements IAuthenticationListener, ITaskResponseListener {
    private static final String TAG = LoginPresenter.class.getSimpleName();

    //abstract methods to be implemented by subclass presenters
    abstract IView getIView();
    abstract Context getContext();
    /**
     * May return null, in which case onAuthenticated does nothing.
     */
    abstract IAuthenticationController getAuthenticationController();

    @Override
    public void onShowLoginScreen() {
        // do nothing, serves a purpose but not needed for the presenter
    }

    @Override
    public abstract void onTaskResponse(String responseJson, Object data);

    @Override
    public void onResume() {
        // do nothing, serves a purpose but not needed for the presenter
    }

    @Override
    public void onAuthenticated() {
        Log.d(TAG, "onAuthenticated()");

        final IAuthenticationController authController = getAuthenticationController();
        if (authController != null && authController.isAuthenticated()) {
            // A sign-up creates the account instead of reading an existing user.
            if (authController.isSignUp())
            {
                authController.createAccount();
            }
            else {
                // The cached user's id is read twice, as an int for the log and as a string for
                // the request.
                final int userId = UserProfileController.getUserInstance().getId();
                final String id = String.valueOf(UserProfileController.getUserInstance().getId());

                Log.d(TAG, "onAuthenticated():id is: " + userId );

                final IUserServices userServices = ServicesFactory.getService(IUserServices.class);
                if (userServices != null) {
                    ServicesBase.setServiceType(ServiceType.USER_DATA, "LandingActivity.onAuthenticated");
                    // A null return means the request was started and its reply will arrive
                    // through onTaskResponse, so progress is shown. A non-null return is treated
                    // as an immediate failure and shows the configuration-read error.
                    if(userServices.readUser(id, getContext(), this) == null)
                    {
                        getIView().showProgress();
                    }else
                    {
                        // display error message
                        getIView().showError(R.string.landing_error_reading_config);
                    }
                }
            }
        }
    }

    @Override
    public void onAuthenticationFailed() {
        final IView iView = getIView();
        // The null check lets this run when the subclass has no view attached.
        if (iView != null) {
            iView.hideProgress();//signify activity done
        }
    }

    @Override
    public void onAuthenticated(final String authenticationToken, final ITaskResponseListener authenticatedTaskResponseListener) {
        Log.d(TAG, "onAuthenticated():token: " + authenticationToken );
        // The token and listener are logged or ignored; the work is the same as the no-argument
        // onAuthenticated.
        onAuthenticated();
    }

    /**
     * Parses the JSON as a user response. A non-null result is merged into the profile controller
     * and the instance is cached. A null result leaves the stored user as it was.
     */
    void processAndStoreUser(final String responseJson) {
        final WebServiceResponse webServiceResponse = Utilities.processResponse( responseJson,
                null, this.getContext(), GsonUtilities.getUserResponseType(), true, false );

        if (webServiceResponse != null) {
            UserProfileController.getInstance().update((User) webServiceResponse.getData());
            UserProfileController.cacheInstance();
        }
    }
}
