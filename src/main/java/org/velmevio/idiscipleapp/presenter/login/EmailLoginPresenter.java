package org.velmevio.idiscipleapp.presenter.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.IView;
import org.velmevio.idiscipleapp.activity.login.ILoginView;
import org.velmevio.idiscipleapp.controllers.AuthenticationControllerFactory;
import org.velmevio.idiscipleapp.controllers.IAuthenticationController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.UserInquiryRequest;
import org.velmevio.idiscipleapp.models.UserInquiryResponse;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.impl.ServicesBase;
import org.velmevio.idiscipleapp.util.ServiceType;

/**
 * The <code>EmailLoginPresenter</code> class is used to handle the case of the user logging in with email
 * address and password.
 * <p>
 * User Inquiry-- Check to see if there is a pre-existing account associated with this email.
 * If so, ask user for password OR login immediately if user doesn't need it.
 * <p>
 */
public class EmailLoginPresenter extends LoginPresenter implements IEMailLoginPresenter, ITaskResponseListener {

    private static final String TAG = "EmailLoginPresenter";

    private Activity mContext;
    private ILoginView mLoginView;
    private String mEmail;

    /**
     * Both requests report back to this one listener, so this flag decides in onTaskResponse
     * whether a response is read as an inquiry or a login result. Each entry point sets it before
     * starting its request.
     */
    private Function mFunction = Function.Inquire;
    private IAuthenticationController mAuthenticationController;

    @Override
    public final void inquire(final Activity context, final ILoginView loginView, final String email) {
        Log.d(TAG, "inquire()::email="+email);

        mFunction = Function.Inquire;
        mContext = context;
        mLoginView = loginView;
        mEmail = email;

        // Init or get the proper auth controller from the factory
        Bundle data = new Bundle();
        // The returned controller is not kept. mAuthenticationController stays unchanged until
        // login() replaces it with a freshly reset controller.
        AuthenticationControllerFactory.getiDiscipleController(context, data);
        // Create a UserInquiryRequest for the entered email
        UserInquiryRequest request = new UserInquiryRequest();
        request.setEmailAddress(email);
        request.setTimeZone(Utilities.getDefaultTimeZone());
        // Show the progress spinner, view will be hidden when api call returns
        loginView.showProgress();

        // Make the api call
        IAccountServices accountServices = ServicesFactory.getService(IAccountServices.class);
        // A non-null direct return is treated as an immediate failure. The normal result arrives
        // later through onTaskResponse, where handleInquire hides the spinner.
        final WebServiceResponse<UserInquiryResponse> response = accountServices == null
                ? null
                    : accountServices.doUserInquiry(request, context, this);
        if (response != null) {
            loginView.showError(R.string.landing_error_user_inquiry);
        }
    }

    @Override
    public final void login(final Activity context, final ILoginView loginView, final String userName, final String password) {
        // Set before the request so the coming callback is routed to handleLogin. This includes
        // the email-only path, where handleInquire calls this method from inside an inquiry
        // callback.
        mFunction = Function.Login;
        mContext = context;
        mLoginView = loginView;
        mEmail = userName;
        // The controller's login() takes no credentials, so they are placed in the profile
        // singletons first. Password is null on the email-only path.
        UserProfileController.getUserInstance().setUserName(userName);
        UserProfileController.getInstance().setPassword(password);
        // Setup for end results to be delivered to this class
        mAuthenticationController = getEmailAuthController();
        // The view may be null here, so it is guarded.
        if(loginView != null) {
            loginView.showProgress();
        }
        // Make the underlying service call
        mAuthenticationController.setAuthenticationListener(this);
        // The listener is attached before login() so the result reaches onTaskResponse.
        mAuthenticationController.login();
    }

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
        // Only the two Function values exist, so every response goes to exactly one handler.
        switch(mFunction) {
            case Inquire:  handleInquire(response); break;
            case Login:    handleLogin(response);   break;
        }
    }

    // Private Implementation

    private enum Function { Inquire, Login }

    // TODO move this mess into a factory
    private IAuthenticationController getEmailAuthController() {
        // Reset the controllers and get the email controller from the factory class
        AuthenticationControllerFactory.resetControllers();
        // Unlike inquire(), which passes an empty Bundle, this call passes null data.
        return AuthenticationControllerFactory.getiDiscipleController(mContext, null);
    }

    private void handleInquire(final String response) {
        WebServiceResponse<UserInquiryResponse> userInquiryResponse = Utilities.processResponse(response, null,
                mContext, GsonUtilities.getUserInquiryResponseType(), true, false);
        // Hide the progress spinner
        if(mLoginView != null) {
            mLoginView.hideProgress();
        }
        Log.d(TAG, "onTaskResponse():response=" + response + ":userInquiryResponse=" + userInquiryResponse);
        // Validate inquiry response object
        if(userInquiryResponse == null) {
            // An unparseable response ends the flow silently, with the spinner already hidden.
            return;
        }
        // Decide whether to log in directly, create a password or present the password ui
        boolean isPasswordRequired = userInquiryResponse.getData().isPasswordRequired();
        boolean isGivingMember = userInquiryResponse.getData().isGivingMember();
        // Neither flag set: log in with email only. Giving member without a password: create one.
        // Password required: ask for it, whatever the giving flag is.
        if (!isPasswordRequired && !isGivingMember) {
            // save LOGIN EMAIL ONLY flag
            Utilities.saveToSharedPreferences(mContext, "LOGIN_EMAIL_ONLY", true);
            // Proceed with the login
            login(mContext, mLoginView, mEmail, null);
        } else if (!isPasswordRequired && isGivingMember) {
            // No password yet, present the create password ui
            mLoginView.presentCreatePassword();
        } else {
            // present the password ui
            if (mLoginView != null) {
                mLoginView.presentInquiry();
            }
        }
    }

    private void handleLogin(final String response) {
        Log.d(TAG, "onTaskResponse():user/me call");
        // Reset the service type
        ServicesBase.setServiceType(ServiceType.UNKNOWN, "LandingPageActivity.onTaskResponse");
        // Process and store the user profile response data
        processAndStoreUser(response);
        // Hide progress spinner
        if (mLoginView != null) {
            mLoginView.hideProgress();
        }
        // Transition to 'logged in state'
        if (mLoginView != null) {
            mLoginView.presentLoginView();
        }
        // Drop references to the view and context
        orphanPresenter();
    }

    /**
     * Clears only the view and context, so getContext and getIView return null afterwards.
     * mFunction and the controller are kept.
     */
    private void orphanPresenter() {
        mLoginView = null;
        mContext = null;
    }
}
