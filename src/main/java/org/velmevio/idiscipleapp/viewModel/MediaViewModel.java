/*
 * Asks the media service to play an item identified by a String id, with the result typed as
 * MediaPlay. The id is logged, then passed together with the context and this view model to the
 * IMediaServices instance from ServicesFactory.
 */
package org.velmevio.idiscipleapp.viewModel;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.MediaPlay;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.mvvm.ViewModel;
import org.velmevio.idiscipleapp.services.IMediaServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link org.velmevio.idiscipleapp.pattern.mvvm.ViewModel} implementation used to load a media play view model.
 */
public final class MediaViewModel extends ViewModel<MediaPlay, String> {

    private static final String TAG = MediaViewModel.class.getSimpleName();

    @Override
    protected WebServiceResponse callWebService(final Context context, final String mediaId) {

        // log the request
        Log.d(TAG, "Sending web service request for " + mediaId);

        // call the service to play the media
        final IMediaServices mediaServices = ServicesFactory.getService(IMediaServices.class);
        // If the factory gives no IMediaServices, no play request is made and null is returned. In
        // this call the id comes before the context, unlike the other service calls in these view
        // models.
        return mediaServices != null ? mediaServices.play(mediaId, context, this) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getMediaResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }
}
