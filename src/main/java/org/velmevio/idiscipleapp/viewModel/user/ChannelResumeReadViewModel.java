package org.velmevio.idiscipleapp.viewModel.user;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.UserChannelResume;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link org.velmevio.idiscipleapp.pattern.mvvm.ViewModel} implementation used to read the user's
 * resume point in a channel. The request payload is the channel id.
 */
public final class ChannelResumeReadViewModel extends ViewModel<UserChannelResume, Integer> {

    private static final String TAG = ChannelResumeReadViewModel.class.getSimpleName();

    @Override
    protected WebServiceResponse callWebService(final Context context, final Integer channelId) {

        // log the request
        Log.d(TAG, "Sending web service request for " + channelId);

        // call the service to read the resume point
        final IUserServices userServices = ServicesFactory.getService(IUserServices.class);
        return userServices != null ? userServices.getChannelResume(context, this, channelId) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getUserChannelResumeResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }
}
