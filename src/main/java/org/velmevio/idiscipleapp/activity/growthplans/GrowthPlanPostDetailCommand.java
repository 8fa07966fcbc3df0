package org.velmevio.idiscipleapp.activity.growthplans;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.helper.navigation.NavigationCommand;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * Command used to show the Growth Plan post detail page for a given post.
 *
 */
public class GrowthPlanPostDetailCommand extends NavigationCommand implements ITaskResponseListener {

    /**
     * Fetches one tray item by parent slug and slug, then opens it in GrowthPlansWebActivity using
     * mReturnCode as the request code.
     */
    private final String TAG = GrowthPlanPostDetailCommand.class.getSimpleName();
    /**
     * The async callback uses this activity, not the one passed to execute, so it must still be
     * alive when the response arrives.
     */
    private final Activity mActivity;
    private final int mReturnCode;
    private final String mParentSlug;
    private final String mSlug;
    private ProgressDialogFragment mProgressDialog;

    public GrowthPlanPostDetailCommand(int returnCode, Activity activity, String parentSlug, String slug) {
        mReturnCode = returnCode;
        mActivity = activity;
        mParentSlug = parentSlug;
        mSlug = slug;
    }

    @Override
    public final void execute(Activity activity) throws CommandException {
        // The dialog is created before the request and handed to processResponse in
        // onTaskResponse.
        mProgressDialog = DialogUtil.createProgressDialog(activity);

        IPostsServices services = ServicesFactory.getService(IPostsServices.class);
        if (services != null) {
            // A non-null return means the request failed at once; on success the result arrives
            // later in onTaskResponse.
            WebServiceResponse<TrayItem> response = services.getGrowthPlansTrayItem(mParentSlug, mSlug, activity, this);
            if (response != null) { /* We got a response, handle the error. */
                String errorMsg = Utilities.getErrorMessage(activity, response);
                Log.e(TAG, errorMsg);
                throw new CommandException(errorMsg);
            }
        } else { /* We got null back from the services factory, something is wrong, but this is not user info. */
            // No request is made on this path, and nothing is thrown, so the caller sees success.
            Log.e(TAG, "Web service call failed.");
        }
    }

    @Override
    public final void onTaskResponse(final String result, final Object tag) {
        //Process the provided result string from the web service.
        final WebServiceResponse<TrayItem> response = Utilities.processResponse(result, mProgressDialog, mActivity, GsonUtilities.getSingleTrayItemResponseType(), true, true);
        // Only a 200 status with data opens the detail screen. Any other outcome is only logged,
        // and nothing is shown to the user here.
        if (response != null && response.getData() != null && response.getStatus() != null && response.getStatus().getCode() == 200) {
            TrayItem trayItem = response.getData();
            Log.d(TAG, "handleTrayItem():activity=" + mActivity + ":trayItem=" + trayItem + ":title=" + trayItem.getTitle());
            // The item's own title is passed, so the title extra is set only when the item has
            // one.
            showTrayItem(trayItem, trayItem.getTitle());
        } else { /* The web service may have returned a bad web request, or the server is sending invalid info. Either way, log the error. */
            String errorMessage = Utilities.getErrorMessage(mActivity, response);
            Log.e(TAG, errorMessage);
        }
    }


    /**
     * Shows a single item presented from those in the channel.
     *
     * @param trayItem thing to show.
     * @param title    title to show, overrides that in the trayItem.
     */
    private void showTrayItem(IDetailContent trayItem, String title) {
        Intent trayItemDetailIntent = new Intent(mActivity, GrowthPlansWebActivity.class);
        // serialize the detail content into an intent
        trayItemDetailIntent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", trayItem);
        if (title != null) {
            trayItemDetailIntent.putExtra("org.velmevio.feed.detail.screen.title", title);
        }
        //Don't show any share controls in the detail screen.
        trayItemDetailIntent.putExtra("org.velmevio.idiscipleapp.constants.sharehide", true);
        trayItemDetailIntent.putExtra("org.velmevio.feed.detail.is.growthplan", true);
        trayItemDetailIntent.putExtra("org.velmevio.idiscipleapp.constants.postSource", "GrowthPlan");
        //Save the growth plan post slug
        trayItemDetailIntent.putExtra("EXTRA_GROWTH_PLAN_POST_SLUG", mSlug);

        // The result returns to mActivity's onActivityResult under mReturnCode.
        mActivity.startActivityForResult(trayItemDetailIntent, mReturnCode);
    }
}
