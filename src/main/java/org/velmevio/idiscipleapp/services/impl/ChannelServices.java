package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.util.List;
import java.util.Locale;

import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.DevotionalSubscribeRequest;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.RestServiceBase;

/**
 * ChannelServices : web services for channels and devotionals.
 */
public class ChannelServices
       extends ServicesBase
       implements IChannelServices
{
	private static final String TAG = "ChannelServices";
    private static final String PATH = "v7";

    private static final String READ_CHANNELS = "channels/";
	
	private static final String READ_DEVOTIONALS = "channels/devotionals";
	private static final String SUBSCRIBE_DEVOTIONAL = "channels/devotional/subscribe";
	private static final String UNSUBSCRIBE_DEVOTIONAL = "channels/devotional/unsubscribe";
	
	private static final String SUBSCRIBE = "channels/%s/subscribe";
	private static final String UNSUBSCRIBE = "channels/%s/unsubscribe";

	/**
	 * These flags persist between calls on the instance. Each call sets them before its request.
	 * The default is false.
	 */
	private boolean _isPost = false;
	private boolean _isCacheable;
	
    private static final int CHANNELS_DEFAULT_TTL = 1440;
	
    @Override
	protected final String getTag() {
		return TAG;
	}
	
	/**
	 * No channel call uses PUT. Channel subscribe goes out without POST, while devotional
	 * subscribe is a POST.
	 */
	@Override
	final protected boolean isPut() {
		return false;
	}
	
	@Override
	final protected boolean isPost() {
		return _isPost;
	}

	@Override
	protected final boolean isCachable() {
		return _isCacheable;
	}
	
	@Override
	final int cacheTTL() {
		return CHANNELS_DEFAULT_TTL;
	}

	/**
	 * This call will request all of the channels from velmevio.
	 * 
	 * @param context The application context
	 * @param listener The response listener
	 */
	@Override
	final public WebServiceResponse<List<ChannelItem>> readChannels(
            final Context context,
            final ITaskResponseListener listener)
	{
		_isCacheable = true;
		_isPost = false;
        return (WebServiceResponse<List<ChannelItem>>) callWebService(READ_CHANNELS, null, context, listener);
	}
	
    /**
     * This call will clear the channels cache.
     * 
     * @param context The application context
     */
    @Override
    final public void clearChannelsCache(final Context context) {
        try{
            Log.d(TAG, "Invalidating channel cache.");
            // Builds the read request for this PATH and action only to get its URI, which is what
            // ServiceOperationVolley.clearCache takes.
            RestServiceBase restService = new RestServiceBase(PATH, READ_CHANNELS, context);
            ServiceOperationVolley.clearCache(new URI(restService.getHttpRequest(null).getURI().toASCIIString()), context);
        }
        catch (Exception ex) {
            Log.e(TAG, "Error during channel cache clearing.", ex);
        }
    }
   
    /**
     * This call will clear the devotionals cache.
     * 
     * @param context The application context
     */
    @Override
    final public void clearDevotionalsCache(final Context context) {
        try {
            Log.d(TAG, "Invalidating devotionals cache.");
            RestServiceBase restService = new RestServiceBase(PATH, READ_DEVOTIONALS, context);
            ServiceOperationVolley.clearCache(new URI(restService.getHttpRequest(null).getURI().toASCIIString()), context);
        }
        catch (Exception ex) {
            Log.e(TAG, "Error during devotionals cache clearing.", ex);
        }
    }

	/**
	 * This call will request all of the users devotional channels from velmevio.
	 * 
	 * @param context The application context
	 * @param listener The response listener
	 */
	@Override
	final public WebServiceResponse<List<ChannelItem>> readDevotionals(
            final Context context,
            final ITaskResponseListener listener) {
	    _isCacheable = true;
        _isPost = false;
        return (WebServiceResponse<List<ChannelItem>>) callWebService(READ_DEVOTIONALS, null, context, listener);
	}

    /**
     * This call will subscribe a user to a channel.
     * 
     * @param context The application context.
     * @param channelId The channel id
     * @param listener The response listener
     */
    @Override
    final public WebServiceResponse<Boolean> subscribe(
            final int channelId,
            final Context context,
            final ITaskResponseListener listener) {
        // The int is formatted with %s, so the locale does not change its digits. For example,
        // channelId 42 gives "channels/42/subscribe".
        String action = String.format(Locale.getDefault(), SUBSCRIBE, channelId);
        // Both cached lists are cleared before the request is sent, not after the response
        // arrives.
        clearDevotionalsCache(context);
        clearChannelsCache(context);
        _isCacheable = false;
        // Subscribing sends no body, is neither POST nor PUT, and its response is not cached.
        _isPost = false;
        return (WebServiceResponse<Boolean>) callWebService(action, null, context, listener);
    }

    /**
     * This call will unsubscribe a user from a channel.
     * 
     * @param context The application context.
     * @param channelId The channel id
     * @param listener The response listener
     */
    @Override
    final public WebServiceResponse<Boolean> unsubscribe(
            final int channelId,
            final Context context,
            final ITaskResponseListener listener) {
        String action = String.format(Locale.getDefault(), UNSUBSCRIBE, channelId);
        clearDevotionalsCache(context);
        clearChannelsCache(context);
        _isCacheable = false;
        _isPost = false;
        return (WebServiceResponse<Boolean>) callWebService(action, null, context, listener);
    }

    /**
     * This call will subscribe a user to a channel devotional and return an object
     * 
     * @param context The application context.
     * @param devotionalId The devotional id
     * @param listener The response listener
     */
    @Override
    final public WebServiceResponse<Object> subscribeDevotional(
            final Context context,
            final int devotionalId,
            final ITaskResponseListener listener) {
        // Unlike subscribe, devotional subscribe posts a DevotionalSubscribeRequest body and
        // clears no cache.
        _isCacheable = false;
        _isPost = true;
        return (WebServiceResponse<Object>) callWebService (SUBSCRIBE_DEVOTIONAL, new DevotionalSubscribeRequest(devotionalId), context, listener);
    }

    /**
     * This call will unsubscribe a user from a channel devotional and return an object
     * 
     * @param context The application context.
     * @param devotionalId The devotional id
     * @param listener The response listener
     */
    @Override
    final public WebServiceResponse<Object> unsubscribeDevotional(
            final Context context,
            final int devotionalId,
            final ITaskResponseListener listener) {
        // This mirrors subscribeDevotional. The same request type is posted to the unsubscribe
        // action, and no cache is cleared.
        _isCacheable = false;
        _isPost = true;
        return (WebServiceResponse<Object>) callWebService (UNSUBSCRIBE_DEVOTIONAL, new DevotionalSubscribeRequest(devotionalId), context, listener);
    }
    
    @Override
    protected final String getPath() {
        return PATH;
    }
}
