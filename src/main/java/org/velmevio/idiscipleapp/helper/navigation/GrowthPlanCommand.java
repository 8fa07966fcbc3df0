/*
 * Resolves a growth plan slug to the growth plan web screen. execute requests all growth plans,
 * with this command as the listener. onTaskResponse validates the reply, and loadGrowthPlanPage
 * launches the item whose details URL ends in the slug, passing the nav index for the growthplans
 * section. Unlike the channel and devotional commands, an immediate error return shows an error
 * dialog instead of throwing, and a missing service is only logged.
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
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlansWebActivity;
import org.velmevio.idiscipleapp.activity.main.MenuHelper;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.services.IGrowthPlanServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * A command class for retrieving and handling navigation using the
 * GrowthPlanService.
 *
 */

public class GrowthPlanCommand extends NavigationCommand implements ITaskResponseListener {

    private final String TAG = PostCommand.class.getSimpleName();
    private final String mSlug;
    private ProgressDialogFragment mProgress;
    /**
     * Transient; execute stores the current activity here for the callback.
     */
    private transient Activity mActivity;

    public GrowthPlanCommand(final String slug) {
        mSlug = slug;
        setFragmentName("growthplans");
    }

    @Override
    public final void execute(final Activity activity) throws CommandException {
        mActivity = activity;
        mProgress = DialogUtil.createProgressDialog( activity );
        // Stays null when the service is missing, so that path skips the error dialog below.
        WebServiceResponse<List<ChannelItem>> errorResponse = null;

        IGrowthPlanServices service = ServicesFactory
                                            .getService(IGrowthPlanServices.class);

        if ( service != null ) {
            errorResponse = service.readGrowthPlans( mActivity, this );
        } else {
            Log.e(TAG, "Null GrowthPlanServices returned");
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }

        // A non-null return from readGrowthPlans means the request failed at once; its status is
        // passed to the error dialog.
        if (errorResponse != null) {
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utilities.showErrorDialog( errorResponse.getStatus(), mActivity );
        }
    }

    @Override
    public final void onTaskResponse(final String body, final Object object) {
        Type responseType = GsonUtilities.getChannelItemResponseType();
        WebServiceResponse<List<ChannelItem>> response =
                Utilities.processResponse(body, mProgress, mActivity, responseType, false, true);

        // A null reply, no status, or a code other than 200 all end in handleError.
        if (response == null ||
                response.getStatus() == null ||
                response.getStatus().getCode() != 200) {
            String error = Utilities.getErrorMessage(mActivity, response);
            Log.e(TAG, error);
            handleError();
        } else {
            boolean channelLoaded = loadGrowthPlanPage( response.getData() );
            if ( !channelLoaded ) {
                Log.e(TAG, "The channel was not found");
                handleError();
            }
        }

    }

    public final String getSlugDiag() {
        return mSlug;
    }

    /**
     * Returns false for a null list, an empty list or no matching slug, and true once the first
     * match has been launched.
     */
    private boolean loadGrowthPlanPage( final List<ChannelItem> items ) {
        boolean itemExists = false;
        if (items == null) {
            return itemExists;
        }
        MenuHelper helper = MenuHelper.getInstance();
        // Looked up once before the loop, even when no item ends up matching.
        int navIndex = helper.getNavIdForSection(mActivity,this.getFragmentName());

        for (ChannelItem item : items) {
            // test the links to see if we have an exact match with the slug
            Uri uri = Uri.parse(item.getDetailsUrl());
            // For a path ending in /plans/renewal the segment is renewal, compared
            // case-sensitively with the slug.
            String theSlug = uri.getLastPathSegment();

            // check for a valid slug - if so, we've found a match
            if ( theSlug != null && theSlug.equals(mSlug) ) {
                // Launch the corresponding growth plan page
                Intent intent = new Intent( mActivity, GrowthPlansWebActivity.class );
                intent.putExtra( "org.velmevio.idiscipleapp.constants.tray_item", item );
                // Carries the nav index looked up above; no is_channel flag is set for this
                // screen.
                intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", navIndex);
                String nextPostSource = getPostLoadingSource();
                if (nextPostSource != null) {
                    intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", nextPostSource);
                }
                mActivity.startActivityForResult(intent, 11);

                // set the flag so further processing doesn't show the error message
                itemExists = true;

                // Stops after the first match.
                break;
            }
        }
        return itemExists;
    }

}
