package org.velmevio.idiscipleapp.viewModel.user;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.UpdateChannelResumeReturn;
import org.velmevio.idiscipleapp.models.UserChannelResume;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link org.velmevio.idiscipleapp.pattern.mvvm.ViewModel} implementation used to store the user's
 * resume point in a channel. The request payload is the resume point; the reply carries the
 * channel's last update time.
 */
public final class ChannelResumeUpdateViewModel extends ViewModel<UpdateChannelResumeReturn, UserChannelResume> {

    private static final String TAG = ChannelResumeUpdateViewModel.class.getSimpleName();

    @Override
    protected WebServiceResponse callWebService(final Context context, final UserChannelResume resume) {

        // log the request
        Log.d(TAG, "Sending web service request for channel " + resume.getChannelId());

        // call the service to store the resume point
        final IUserServices userServices = ServicesFactory.getService(IUserServices.class);
        return userServices != null ? userServices.updateChannelResume(context, this, resume) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getUpdateChannelResumeReturnResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }
}
