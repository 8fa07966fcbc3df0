package org.velmevio.idiscipleapp.fcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * Implementation of command design pattern for handling firebase messaging asynchronous messages
 * when broadcast from the velmevio server.
 * This command helps to update user context when the user updated their account at some point
 * elsewhere.
 */
public class CacheClearDueToUserUpdateCommand extends FcmCommand {
    /**
     * The constructor's context, not the one passed to execute, is used for the preference write
     * and the broadcast.
     */
    private Context _context;

    public CacheClearDueToUserUpdateCommand(final Context context) {
        this._context = context;
    }

    @Override
    public final void execute(final Context context, final String message,
                        final Bundle data) {
        // Caches are cleared with the context given to execute.
        ServicesFactory.getService(IFeedServices.class).clearCache(context);

        final IChannelServices services = ServicesFactory.getService(IChannelServices.class);
        services.clearChannelsCache(context);
        services.clearDevotionalsCache(context);

        // The flag is written before the broadcast, so a receiver that reads preferences already
        // sees it. The key is the same string as the broadcast action.
        Utilities.saveToSharedPreferences(_context, "org.velmevio.idiscipleapp.feed.updated", 1);

        /*
        Notify interested parties that the feed items have been updated
         */
        final Intent intent = new Intent();
        intent.setAction("org.velmevio.idiscipleapp.feed.updated");
        _context.sendBroadcast(intent);
    }
}
