/*
 * Declares the server calls for channels and devotionals: reading each list, subscribing and
 * unsubscribing by id, and clearing each list's cache. Each request takes a context and a listener
 * for the reply, and returns a WebServiceResponse.
 */
package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IChannelServices extends IService {

    /**
     * ChannelItem list of the channels.
     */
    WebServiceResponse<List<ChannelItem>> readChannels(Context context, ITaskResponseListener webListener);

    /**
     * ChannelItem list of the devotionals.
     */
    WebServiceResponse<List<ChannelItem>> readDevotionals(Context context, ITaskResponseListener webListener);

    /**
     * Channel calls take the id first and return a Boolean response. The devotional calls take the
     * context first and return an untyped Object response.
     */
    WebServiceResponse<Boolean> subscribe(final int channelId, final Context context, final ITaskResponseListener responseListener);
    WebServiceResponse<Object> subscribeDevotional(final Context context, final int devotionalId, final ITaskResponseListener responseListener);

    WebServiceResponse<Boolean> unsubscribe(final int channelId, final Context context, final ITaskResponseListener responseListener);
    WebServiceResponse<Object> unsubscribeDevotional(final Context context, final  int devotionalId, final ITaskResponseListener responseListener);

    void clearChannelsCache(final Context context);
    void clearDevotionalsCache(final Context context);
}
