package org.velmevio.idiscipleapp.services;

import android.content.Context;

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

/**
 * Obtained through ServicesFactory.getService, which may return null, so callers check before use.
 * Each call starts a server request and returns at once. The returned response carries only an
 * immediate status, while the server result is delivered later to the listener as a raw JSON
 * string. Callers turn that string into a model with Utilities.processResponse and the matching
 * Gson type. ForgotPasswordPresenter shows the convention: a code of -1 on the immediate status
 * means the request failed up front, and its error's user message is shown. Any other return means
 * the caller waits for the listener, so a caller must not treat a non-null return as the final
 * result.
 */
public interface IAccountServices extends IService {

    /**
     * Post an authentication request to VelmeVio services to authenticate the user,
     * user and password information supplied within the authenticateRequest
     * @param authenticateRequest Provides the user and password values to be authenticated against
     *                            applications user database
     * @param context This parameter is concurrently changing, it could expose a potential memory leak due to the
     *                long lived nature of updating objects through the webProcessor (ITaskRequestListener). To
     *                be safe it is recommended to pass the non-View containing context that maps to
     *                Activity.getApplicationContext()
     * @param webListener The delivery mechanism callback to return the results of the server side operation
     *                   back to the caller
     * @return The response containing the authenticated account
     */
    WebServiceResponse<Account> authenticateAccount(final AuthenticateRequest authenticateRequest,
                                                    final Context context,
                                                    final ITaskResponseListener webListener);

    /**
     * Authenticate a free user
     * @param context This parameter is concurrently changing, it could expose a potential memory leak due to the
     *                long lived nature of updating objects through the webProcessor (ITaskRequestListener). To
     *                be safe it is recommended to pass the non-View containing context that maps to
     *                Activity.getApplicationContext().
     * @param webListener The processor for the result
     * @return The status and result of the request
     */
    WebServiceResponse<Account> authenticateFreeUser(final Context context, final ITaskResponseListener webListener);

    /**
     * Creates an ID account
     * @param createAccount Includes the user name and password for the account to be created
     * @param context This parameter is concurrently changing, it could expose a potential memory leak due to the
     *                long lived nature of updating objects through the webProcessor (ITaskRequestListener). To
     *                be safe it is recommended to pass the non-View containing context that maps to
     *                Activity.getApplicationContext().
     * @param webListener The processor for the result
     * @return The account that was created
     */
    WebServiceResponse<Account> createVelmeVioAccount(final CreateAccount createAccount,
                                                       final Context context,
                                                       final ITaskResponseListener webListener);

    /**
     * Check to see if the account is a VelmeVio account or an account created with a social network
     * @param userInquiryRequest Includes the email address to check
     * @param context This parameter is concurrently changing, it could expose a potential memory leak due to the
     *                long lived nature of updating objects through the webProcessor (ITaskRequestListener). To
     *                be safe it is recommended to pass the non-View containing context that maps to
     * @param webListener webListener The processor for the result
     * @return The response of the request
     */
    WebServiceResponse<UserInquiryResponse> doUserInquiry(final UserInquiryRequest userInquiryRequest,
                                                   final Context context,
                                                   final ITaskResponseListener webListener);

    /**
     * Links the account to a Facebook account
     * @param authenticateRequest The authenticationRequest, accessToken is a facebook accessToken
     * @param context This parameter is concurrently changing, it could expose a potential memory leak due to the
     *                long lived nature of updating objects through the webProcessor (ITaskRequestListener). To
     *                be safe it is recommended to pass the non-View containing context that maps to
     * @param webResponseListener webListener The processor for the result
     * @return The account
     */
    @Deprecated
    WebServiceResponse<Account> associateWithFacebook(AuthenticateRequest authenticateRequest,
                                                      final Context context,
                                                      final ITaskResponseListener webResponseListener);

    /**
     * Authenticates the user with the given Facebook token
     * @param authenticateRequest The authenticationRequest, accessToken is a facebook accessToken
     * @param context This parameter is concurrently changing, it could expose a potential memory leak due to the
     *                long lived nature of updating objects through the webProcessor (ITaskRequestListener). To
     *                be safe it is recommended to pass the non-View containing context that maps to
     * @param webResponseListener The processor for the result
     * @return The account
     */
    WebServiceResponse<Account> authenticateFaceBookAccount(AuthenticateRequest authenticateRequest,
                                                            final Context context,
                                                            final ITaskResponseListener webResponseListener);

    /**
     * If an error occurs on the forgot password it returns the user message on the response .. err.getUserMessage
     * Will be asynchronous using the response listener
     * @param email Used to authenticate the user user
     * @param context The context for the workflow
     * @param webResponseListener Supports asynchronous response handling
     * @return The process
     */
    WebServiceResponse<ForgotPasswordResponse> forgotPassword(String email,
                                                              Context context,
                                                              ITaskResponseListener webResponseListener);


    /**
     * Changes the password for the user account associated with the authentication token supplied as part of the request
     * @param context The application context for the request
     * @param changePassword The security information associated with the changePassword request
     * @param webResponseListener The web response to obtain the status associated with the request
     * @return true if the change was successful, otherwise false
     */
    WebServiceResponse<Boolean> changePassword(Context context,
                                               ChangePasswordRequest changePassword,
                                               ITaskResponseListener webResponseListener);

    /**
     * Stores the platform specific device token on the server, this is needed for messaging
     * @param context The application context associated with the request
     * @param accountDeviceToken The unique device token of the device that will receive message
     *                           dispatched by the server
     * @param webResponseListener The listener for the response of the server request
     * @return The accountDeviceToken
     */
    WebServiceResponse<AccountDeviceToken> createDeviceToken(Context context, final AccountDeviceTokenRequest accountDeviceToken,
                                                             ITaskResponseListener webResponseListener);

}
