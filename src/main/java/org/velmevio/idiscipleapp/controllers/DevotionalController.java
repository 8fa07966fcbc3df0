/*
 * Lazily created, unsynchronized singleton that forwards channel subscribe and unsubscribe
 * requests to the channel service, parsing the channel id string to an int first.
 */
package org.velmevio.idiscipleapp.controllers;

import android.content.Context;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;

public final class DevotionalController {

    private static DevotionalController instance;

    public static DevotionalController getInstance() {
        if (instance == null) {
            instance = new DevotionalController();
        }
        return instance;
    }

    /**
     * After this call getInstance creates a new instance.
     */
    public static void destroy() {
        if (instance != null) {
            instance.destroyInstance();
            instance = null;
        }
    }

    /**
     * Holds no per-instance state, so there is nothing to release.
     */
    private void destroyInstance() {

    }


    /**
     * The context doubles as the response listener, so it must implement ITaskResponseListener or
     * the cast throws ClassCastException.
     */
    public void subscribe(final String channelId, final Context activity) {
        int id = Utilities.parseInt(channelId);
        IChannelServices channelService = ServicesFactory.getService(IChannelServices.class);
        channelService.subscribe(id, activity, (ITaskResponseListener) activity);
    }

    /**
     * Same flow as subscribe, with the same listener requirement on the context.
     */
    public void unsubscirbe(final String channelId, final Context activity) {
        int id = Utilities.parseInt(channelId);
        IChannelServices channelService = ServicesFactory.getService(IChannelServices.class);
        channelService.unsubscribe(id, activity, (ITaskResponseListener) activity);
    }
}
