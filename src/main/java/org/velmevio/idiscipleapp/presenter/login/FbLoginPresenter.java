package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.activity.IView;
import org.velmevio.idiscipleapp.activity.login.ILoginView;
import org.velmevio.idiscipleapp.controllers.AuthenticationControllerFactory;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.impl.FacebookController;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.impl.ServicesBase;
import org.velmevio.idiscipleapp.util.ServiceType;

/**
 * The <code>FbLoginPresenter</code> class is used to help
 * facilitate the login via a user's facebook account.
 */
@Deprecated
public class FbLoginPresenter extends LoginPresenter implements IFbLoginPresenter, ITaskResponseListener {

    private static final String TAG = "FbLoginPresenter";

    private Activity mContext;
    private IAuthenticationController mAuthenticationController;
    private ILoginView mLoginView;

    // IFbLoginPresenter Implementation

    @Override
    public final void login(final Activity context, final ILoginView loginView) {
        // loginView must be non-null, because showProgress is called on it without a check.
        mContext = context;
        mLoginView = loginView;
        // Create the appropriate auth controller
        mAuthenticationController = getFbAuthController();
        // Show the progress spinner
        loginView.showProgress();
        // Setup to handle results
        mAuthenticationController.setAuthenticationListener(this);
        // Execute the Facebook SDK Login
        mAuthenticationController.login();
    }

    @Override
    public final IAuthenticationController getAuthController() { return mAuthenticationController; }

    // LoginPresenter Hooks

    @Override
    final Context getContext() { return mContext; }

    @Override
    final IView getIView() { return mLoginView; }

    @Override
    final IAuthenticationController getAuthenticationController() { return mAuthenticationController; }

    // ITaskResponseListener Implementation

    @Override
    public final void onTaskResponse(final String response, final Object context) {
        // No state is kept, so every response is treated as the login result.
        handleLogin(response);
    }

    // Private Implementation

    private IAuthenticationController getFbAuthController() {
        // Get the current controller from the factory class
        IAuthenticationController authController = AuthenticationControllerFactory.getCurrentController();
        // A Facebook controller already held by the factory is reused; any other type causes a
        // reset.
        if (authController == null || !(authController instanceof FacebookController)) {
            // Reset and get a facebook controller
            AuthenticationControllerFactory.resetControllers();
            authController = AuthenticationControllerFactory.getFacebookController(mContext, null);
        }
        // Attach this activity to the controller
        authController.attachActivity(mContext);
        return authController;
    }

    /**
     * The service type is reset before the profile response is processed.
     */
    private void handleLogin(final String response) {
        Log.d(TAG, "onTaskResponse():user/me call");
        // Reset the service type
        ServicesBase.setServiceType(ServiceType.UNKNOWN, "LandingPageActivity.onTaskResponse");
        // Process and store the user profile response data
        processAndStoreUser(response);
        // Transition to 'logged in state'
        if (mLoginView != null) {
            mLoginView.presentLoginView();
        }
        // Drop references to the view and context
        orphanPresenter();
    }

    /**
     * Clears the view and context only. The controller stays reachable through getAuthController.
     */
    private void orphanPresenter() {
        mLoginView = null;
        mContext = null;
    }
}
