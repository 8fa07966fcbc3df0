package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import org.velmevio.idiscipleapp.models.Account;
import org.velmevio.idiscipleapp.models.AccountDeviceToken;
import org.velmevio.idiscipleapp.models.AccountDeviceTokenRequest;
import org.velmevio.idiscipleapp.models.AuthenticateRequest;
import org.velmevio.idiscipleapp.models.ChangePasswordRequest;
import org.velmevio.idiscipleapp.models.CreateAccount;
import org.velmevio.idiscipleapp.models.ForgotPasswordResponse;
import org.velmevio.idiscipleapp.models.UserInquiryRequest;
import org.velmevio.idiscipleapp.models.UserInquiryResponse;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.ServiceType;

/**
 * Account endpoints under the v7 path. Each call sets both verb flags on this instance before
 * callWebService, so isPut() and isPost() report the request being made. Every call here is a POST
 * and none is a PUT.
 */
public class AccountServices extends ServicesBase implements IAccountServices {

	private static final String TAG = "AccountServices";
	
	/**
	 * Relative actions, combined with PATH to form each request's URL.
	 */
	private static final String CREATE_ACCOUNT = "account/velmevio";
	private static final String DO_USER_INQUIRY = "account/userinquiry";
	private static final String FACEBOOK_AUTHENTICATE = "account/authenticate/facebook";
	private static final String AUTHENTICATE = "account/authenticate/velmevio";
	private static final String AUTHENTICATE_FREE = "account/authenticate/freeuser";
	private static final String FORGOT_PASSWORD = "account/forgotpassword";
	private static final String ASSOCIATE_FACEBOOK = "account/associate/facebook";
	private static final String UPDATE_SESSION = "account/session/refresh";
	private static final String CREATE_DEVICE_DEVICE_TOKEN = "account/devicetoken/create";
	private static final String CHANGE_PASSWORD = "account/changepassworddevice";
    private static final String PATH = "v7";

	/**
	 * These flags live on the instance and persist between calls. Each public method overwrites
	 * both of them before it sends anything.
	 */
	private boolean _isPost;
	private boolean _isPut;

    @Override
    final public boolean isPut() {
        return _isPut;
    }

    @Override
    final public boolean isPost() {
        return _isPost;
    }

    /**
     * Account responses are never cached, and cacheTTL() returns 0 to match.
     */
    @Override
    final boolean isCachable() {
        return false;
    }

    @Override
    final int cacheTTL() {
        return 0;
    }

    @Override
    final public String getPath() {
        return PATH;
    }

    @Override
    protected final String getTag() {
        return TAG;
    }

    /**
     * This allows the caller to create an Velmevio account.
     * 
     * @param createAccount
     *            The details of the account to create.
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web worker.
     * @param listener
     *            The ITaskResponseListener for the request.
     */
    @Override
    final public WebServiceResponse<Account> createVelmeVioAccount(
            final CreateAccount createAccount,
            final Context context,
            final ITaskResponseListener listener) {
        Log.d(TAG, "createVelmeVioAccount()");
        // Both flags are set on every call because a value left by an earlier call on this
        // instance would otherwise carry over.
        _isPut = false;
        _isPost = true;
        // The service type and its label are set before the request is sent.
        setServiceType(ServiceType.CREATE_ACCOUNT_VELMEVIO, "AccountServices.createVelmevioAccount");
        return (WebServiceResponse<Account>) callWebService (CREATE_ACCOUNT, createAccount, context, listener);
    }

    /**
     * Retrieve if a user already exists.
     *
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web worker.
     */
    @Override
    final public WebServiceResponse<UserInquiryResponse> doUserInquiry(
            final UserInquiryRequest request,
            final Context context,
            final ITaskResponseListener listener) {
        _isPut = false;
        _isPost = true;
        Log.d(TAG, "doUserInquiry()");
        // The request object is posted as the body, and the reply is read as a
        // UserInquiryResponse.
        setServiceType(ServiceType.USER_INQUIRY, "AccountServices.DoUserInquiry");
        return (WebServiceResponse<UserInquiryResponse>) callWebService(DO_USER_INQUIRY, request, context, listener);
    }


    /**
     * This allows the user to authenticate against the velmeVio server with a
     * Facebook account.
     *
     * @param authenticate
     *            The authentication request.
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web worker.
     */
    @SuppressWarnings("unused")
    @Override
    @Deprecated
    final public WebServiceResponse<Account> authenticateFaceBookAccount(
            final AuthenticateRequest authenticate,
            final Context context,
            final ITaskResponseListener listener) {
        Log.d(TAG, "authenticateFaceBookAccount()");
        _isPut = false;
        _isPost = true;
        Log.d(TAG, "authenticateFaceBookAccount()");
        // This call is deprecated but still sends a POST to the Facebook authenticate action.
        setServiceType(ServiceType.AUTHENTICATE_FACEBOOK, "AccountServices.authenticateFaceBookAccount");
        return (WebServiceResponse<Account>) callWebService(FACEBOOK_AUTHENTICATE, authenticate, context, listener);
}

    /**
     * This allows the user to authenticate against the velmeVio server.
     *
     * @param authenticate
     *            The authentication request.
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web worker.
     */
    @SuppressWarnings("unused")
    @Override
    final public WebServiceResponse<Account> authenticateAccount(
            final AuthenticateRequest authenticate,
            final Context context,
            ITaskResponseListener listener) {
        Log.d(TAG, "authenticateAccount()");
        _isPut = false;
        _isPost = true;
        // Unlike createVelmeVioAccount, this method makes no setServiceType call before sending.
        return (WebServiceResponse<Account>) callWebService(AUTHENTICATE, authenticate, context, listener);
    }

    /**
     * This allows the user to ask for the forgot password functionality on the velmeVio
     * server using their email.
     *
     * @param email
     *            This is the String store the email address for the user.
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web service.
     */
    @SuppressWarnings("unused")
    @Override
    final public WebServiceResponse<ForgotPasswordResponse> forgotPassword(
            final String email,
            final Context context,
            ITaskResponseListener listener) {
        Log.d(TAG, "forgotPassword()");
        _isPut = false;
        _isPost = true;
        // The email goes in the userName field of an otherwise empty Account, and that Account is
        // the posted body.
        Account account = new Account();
        account.setUserName(email);
        return (WebServiceResponse<ForgotPasswordResponse>) callWebService(FORGOT_PASSWORD, account, context, listener);
    }

    /**
     * This allows the user to authenticate against the velmeVio server as a free user.
     * 
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web worker.
     */
    @Override
    final public WebServiceResponse<Account> authenticateFreeUser(
            final Context context,
            ITaskResponseListener listener) {
        Log.d(TAG, "authenticateFreeUser()");
        _isPut = false;
        _isPost = true;
        // A free-user login posts no body, so callWebService receives null.
        return (WebServiceResponse<Account>) callWebService(AUTHENTICATE_FREE, null, context, listener);
    }

    /**
     * This allows the user to create a device token on the velmeVio server.
     * 
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web worker.
     * @param request
     *            The AccountDeviceTokenRequest object
     * @param listener
     *            The ITaskResponseListener for the request.
     */
    @Override
    final public WebServiceResponse<AccountDeviceToken> createDeviceToken(
            final Context context,
            final AccountDeviceTokenRequest request,
            ITaskResponseListener listener) {
        _isPut = false;
        _isPost = true;
        // No setServiceType call is made here either. The request object is posted as the body.
        return (WebServiceResponse<AccountDeviceToken>) callWebService(CREATE_DEVICE_DEVICE_TOKEN, request, context, listener);
    }

    /**
     * This allows the user to associate an Velmevio account with a Facebook user.
     * 
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web worker.
     * @param listener
     *            The ITaskResponseListener for the request.
     */
    @Override
    final public WebServiceResponse<Account> associateWithFacebook(
            final AuthenticateRequest authenticate,
            final Context context,
            ITaskResponseListener listener) {
        Log.d(TAG, "associateWithFacebook()");
        _isPut = false;
        _isPost = true;
        // The AuthenticateRequest is posted as the body, the same type used by the authenticate
        // calls.
        setServiceType(ServiceType.ASSOCIATE_FACEBOOK, "AccountServices.associateWithFacebook");
        return (WebServiceResponse<Account>) callWebService(ASSOCIATE_FACEBOOK, authenticate, context, listener);
    }

    /**
     * This allows the user to change their password.
     * 
     * @param context
     *            The context is the Activity or Application that is creating the
     *            web worker.
     * @param changePasswordRequest
     *            The ChangePasswordRequest for the password change.
     * @param listener
     *            The ITaskResponseListener for the request.
     */
    @Override
    final public WebServiceResponse<Boolean> changePassword(
            final Context context,
            final ChangePasswordRequest changePasswordRequest,
            ITaskResponseListener listener) {
        Log.d(TAG, "change password()");
        _isPut = false;
        _isPost = true;
        // The reply data is read as a Boolean rather than an Account.
        setServiceType(ServiceType.CHANGE_PASSWORD, "AccountServices.changePassword");
        return (WebServiceResponse<Boolean>) callWebService(CHANGE_PASSWORD, changePasswordRequest, context, listener);
    }

}
