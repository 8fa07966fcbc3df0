package org.velmevio.idiscipleapp.viewModel.devotional;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link org.velmevio.idiscipleapp.pattern.mvvm.ViewModel} implementation used to unsubscribe the
 * user from a devotional. The request payload is the devotional (channel) id.
 */
public final class DevotionalUnsubscribeViewModel extends ViewModel<Object, Integer> {

    private static final String TAG = DevotionalUnsubscribeViewModel.class.getSimpleName();

    @Override
    protected WebServiceResponse callWebService(final Context context, final Integer devotionalId) {

        // log the request
        Log.d(TAG, "Sending web service request for " + devotionalId);

        // call the service to unsubscribe from the devotional
        final IChannelServices channelServices = ServicesFactory.getService(IChannelServices.class);
        return channelServices != null ? channelServices.unsubscribeDevotional(context, devotionalId, this) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getUndefinedResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }
}
