/*
 * Resolves a devotional slug to its detail screen, using the same request-and-callback flow as
 * ChannelCommand but reading the devotional list. execute stores the activity and progress dialog
 * and calls readDevotionals with this command as the listener. onTaskResponse validates the reply
 * and hands the list to loadDevotionalPage, which launches the first item whose URL slug matches.
 * Failure at any step after the call is routed to handleError, while an immediate error return
 * from the service is thrown.
 */
package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Type;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.channel.ChannelDetailActivity;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * A command class for retrieving and handling navigation using the
 * DevotionalService.
 *
 */
public class DevotionalCommand extends NavigationCommand  implements ITaskResponseListener {

    private final String TAG = PostCommand.class.getSimpleName();
    private ProgressDialogFragment mProgressDialog;
    private final String mSlug;
    /**
     * Transient, and set again by each execute.
     */
    private transient Activity mActivity;

    public DevotionalCommand( final String slug ) {
        mSlug = slug;
        // The devotionals fragment name is recorded here; this class does not read it back.
        setFragmentName("devotionals");
    }

    @Override
    public final void execute( final Activity activity ) throws CommandException {
        mActivity   = activity;
        mProgressDialog = DialogUtil.createProgressDialog( activity );
        IChannelServices  service = ServicesFactory.getService(IChannelServices.class);
        if (service != null) {
            WebServiceResponse<List<ChannelItem>> response =
                        service.readDevotionals(activity, DevotionalCommand.this);

            // Non-null means the request failed before any callback, so the dialog is dismissed
            // and the message thrown.
            if (response != null) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                String msg = Utilities.getErrorMessage( activity, response);
                Log.e(TAG, msg);
                throw new CommandException(msg);
            }
        } else {
            // No service is available, so the dialog is closed and the failure reported through
            // handleError.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Log.e(TAG, "Web service call failed.");
            handleError();
        }

    }

    @Override
    public final void onTaskResponse( final String body, final Object object ) {
        Type responseType = GsonUtilities.getChannelItemResponseType();
        WebServiceResponse<List<ChannelItem>> response =
                Utilities.processResponse(body, mProgressDialog, mActivity,
                        responseType, false, true);

        // A null reply, an absent status and any code other than 200 are all failures.
        if ( response == null ||
                response.getStatus() == null ||
                response.getStatus().getCode() != 200) {
            String error = Utilities.getErrorMessage(mActivity, response);
            Log.e(TAG, error);
            handleError();
        } else {
            // The devotional list is parsed with the channel item response type, so it arrives as
            // channel items.
            boolean channelLoaded = loadDevotionalPage( response.getData() );
            if ( !channelLoaded ) {
                Log.e(TAG, "The devotional was not found");
                handleError();
            }
        }

    }

    public final String getSlugDiag() {
        return mSlug;
    }

    /**
     * Scans for the item whose details URL ends in the slug. Returns false for a null list, an
     * empty one or no match, and true once the page has been launched.
     */
    private boolean loadDevotionalPage( final List<ChannelItem> items ) {
        boolean itemExists = false;
        if (items == null) {
            return itemExists;
        }

        for (ChannelItem item : items) {
            // test the links to see if we have an exact match with the slug
            Uri uri = Uri.parse(item.getDetailsUrl());
            // For example, a path ending in /devotionals/daily-bread gives daily-bread.
            String theSlug = uri.getLastPathSegment();

            // check for a valid slug - if so, we've found a match
            if ((theSlug != null) && theSlug.equals(mSlug)) {
                // Launch the corresponding devotional detail page
                Intent intent = new Intent(mActivity, ChannelDetailActivity.class);
                intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", item);
                // Apart from the request code, this false is the only extra that differs from
                // ChannelCommand's launch of the same activity.
                intent.putExtra("org.velmevio.idiscipleapp.constants.is_channel", false);

                String nextPostSource = getPostLoadingSource();
                if (nextPostSource != null) {
                    intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", nextPostSource);
                }
                mActivity.startActivityForResult(intent, 10);
                // set the flag so further processing doesn't show the error message
                itemExists = true;

                // Only the first match is launched.
                break;
            }
        }

        return itemExists;
    }

}
