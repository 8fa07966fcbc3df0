/*
 * Loads a feed tray item by slug and opens it in FeedDetailActivity. execute shows a progress
 * dialog and asks the posts service for the item, with this command as the listener.
 * onTaskResponse parses the reply and passes the TrayItem to showTrayItem, which builds the intent
 * and records an analytics event. The command then starts the detail screen for result. mActivity
 * and mProgressDialog are set in execute and used by the callback, so execute, or setActivity,
 * must come first.
 */
package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.activity.main.MenuHelper;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.EventUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class PostCommand extends NavigationCommand implements ITaskResponseListener
{
    private final String TAG = PostCommand.class.getSimpleName();
    private final String mSlug;
    private transient Activity mActivity;
    private ProgressDialogFragment mProgressDialog;
    /**
     * -1 is the sentinel for "not given". showTrayItem resolves it through MenuHelper on first use
     * and caches the result in this field.
     */
    private int mNavSectionId = -1;

    public PostCommand(final String slug)
    {
        super();
        this.mSlug = slug;
        // "feed" is the fragment name that MenuHelper uses to find the nav section when no section
        // id was supplied.
        this.setFragmentName("feed");
    }

    public PostCommand(final String slug, final int navSectionId)
    {
        this(slug);
        this.mNavSectionId = navSectionId;
    }

    @Override
    public final void execute(final Activity activity) throws CommandException
    {
        // A null activity makes execute return without requesting anything or throwing.
        if (activity == null)
        {
            return;
        }
        mActivity = activity;

        // The dialog is created before the request so the callback can hand it to processResponse.
        mProgressDialog = DialogUtil.createProgressDialog(activity);

        IPostsServices service = ServicesFactory.getService(IPostsServices.class);
        if (service != null)
        {
            WebServiceResponse<TrayItem> webServiceResponse = service.getTrayItem(mSlug,
                    activity, this);

            // A non-null synchronous response means the call failed. Here the dialog is dismissed
            // and a CommandException is thrown to the caller, whereas a missing service only logs
            // and calls handleError.
            if (webServiceResponse != null)
            {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                String errorMessage = Utilities.getErrorMessage(mActivity, webServiceResponse);
                Log.e(TAG, errorMessage);
                throw new CommandException(errorMessage);
            }
        }
        else
        {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Log.e(TAG, "Web service call failed.");
            handleError();
        }
    }

    @Override
    public final void onTaskResponse(final String responseData, final Object params)
    {
        // A response that arrives when there is no activity, such as after deserialization without
        // setActivity, is dropped.
        if (mActivity == null)
        {
            return;
        }

        WebServiceResponse webServiceResponse = Utilities.processResponse(responseData,
                mProgressDialog, mActivity, GsonUtilities.getSingleTrayItemResponseType(), true,
                true);

        try
        {
            TrayItem trayItem = (TrayItem) WebServiceUtil.getDataObject(mActivity, webServiceResponse);
            // The title is read only when trayItem is non-null. showTrayItem returns at once on a
            // null item.
            showTrayItem(mActivity, trayItem, trayItem != null ? trayItem.getTitle() : null);
        }
        catch (WebServiceException e)
        {
            // No error is shown to the user while the activity is finishing; the error is still
            // logged.
            if (!mActivity.isFinishing())
            {
                WebServiceUtil.tellUser(mActivity, e);
            }
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * mActivity is transient, so this is the way to reattach an activity before a response is
     * handled.
     */
    public void setActivity(final Activity activity)
    {
        this.mActivity = activity;
    }

    private void showTrayItem(final Context context, final IDetailContent detailItem,
            final String title)
    {
        if (detailItem == null)
        {
            return;
        }

        // For example, PostCommand("x") starts at -1, so the id is looked up once for "feed" and
        // then cached. PostCommand("x", 3) uses 3 directly.
        if (this.mNavSectionId == -1)
        {
            this.mNavSectionId = MenuHelper.getInstance().getNavIdForSection(mActivity, this.getFragmentName());
        }

        // Navigate to detail view
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", detailItem);
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", this.mNavSectionId);
        if (title != null)
        {
            intent.putExtra("org.velmevio.feed.detail.screen.title", title);
        }

        String postLoadingSource = getPostLoadingSource();
        if (postLoadingSource != null)
        {
            intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", postLoadingSource);
        }

        // Source id 4 records the promo panel event, with the display order as its index. Every
        // other source id, including the default 0, records the post event.
        if (getPostLoadingSourceId() ==4)
        {
            storeBannerEvent(intent, detailItem ,this.getDisplayOrder());
        }
        else
        {
            storePostEvent(intent, detailItem);
        }

        // Request code 2 identifies this screen's result in mActivity's onActivityResult.
        mActivity.startActivityForResult(intent, 2);
    }

    /**
     * The tags hold the item's title, its details URL and its position. They are passed with the
     * intent to EventUtil under the promo panel event name.
     */
    private static void storeBannerEvent(final Intent intent, final IDetailContent detailItem, int index)
    {

        HashMap<String, Object> tags = new HashMap<>();
        tags.put("name", detailItem.getTitle());
        tags.put("url", detailItem.getDetailsUrl());
        tags.put("index", index);

        EventUtil.storeEvent(intent, "daily_feed_select_promo_panel_event", tags);
    }

    private static void storePostEvent(final Intent intent, final IDetailContent detailItem)
    {
        HashMap<String, Object> tags = new HashMap<>();
        tags.put("name", detailItem.getTitle());
        tags.put("url", detailItem.getDetailsUrl());

        EventUtil.storeEvent(intent, "daily_feed_select_post_from_feed_event", tags);
    }
}
