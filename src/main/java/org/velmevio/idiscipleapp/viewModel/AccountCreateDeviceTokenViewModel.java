/*
 * Requests a new device token for the account by logging the AccountDeviceTokenRequest and handing
 * it to the IAccountServices instance that ServicesFactory supplies. The three overrides give the
 * ViewModel base class the service call, the response Type and the logging tag. The class keeps no
 * state besides that static tag.
 */
package org.velmevio.idiscipleapp.viewModel;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.AccountDeviceToken;
import org.velmevio.idiscipleapp.models.AccountDeviceTokenRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.IAccountServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link ViewModel} implementation used to create a new device token.
 */
public final class AccountCreateDeviceTokenViewModel extends ViewModel<AccountDeviceToken, AccountDeviceTokenRequest> {

    private static final String TAG = AccountCreateDeviceTokenViewModel.class.getSimpleName();

    /**
     * tokenRequest must not be null, because its expiry is read for the debug log before any
     * service lookup.
     */
    @Override
    protected WebServiceResponse callWebService(final Context context, final AccountDeviceTokenRequest tokenRequest) {

        // log the request
        Log.d(TAG, "Sending device token request with expiry=" + tokenRequest.getExpiresIn());

        // call the service to create the device token
        final IAccountServices accountServices = ServicesFactory.getService(IAccountServices.class);
        // If no IAccountServices is available, nothing is sent and null is returned.
        return accountServices != null ? accountServices.createDeviceToken(context, tokenRequest, this) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getAccountTokenRequestResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }
}
