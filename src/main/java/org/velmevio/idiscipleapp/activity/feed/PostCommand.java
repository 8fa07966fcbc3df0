/*
 * Loads a post by its slug and opens it in FeedDetailActivity. execute shows a progress dialog and
 * requests the tray item with this command as listener. If the request cannot be issued, execute
 * throws CommandException; if no service exists, it only logs. onTaskResponse parses the reply and
 * passes the item to showTrayItem. That method builds the detail intent with the item, title,
 * navigation section, post source and stored analytics event, and starts it for a result. The
 * three-argument constructor leaves the navigation section at -1 and the post source null.
 */
package org.velmevio.idiscipleapp.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.IDetailContent;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.pattern.command.ICommand;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.EventUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public class PostCommand implements ICommand, ITaskResponseListener {

    private final String TAG = PostCommand.class.getSimpleName();

    private final Activity mActivity;
    private ProgressDialogFragment mProgressDialog;
    private final String mSlug;
    private String mPostSource;
    private final String mEventName;
    /**
     * -1 when the short constructor is used; it is passed unchanged to the detail screen.
     */
    private int mNavSectionId = -1;

    public PostCommand(final Activity context, final String postSlug, final String eventName) {
        super();
        this.mSlug = postSlug;
        this.mActivity = context;
        this.mEventName = eventName;
    }

    public PostCommand(final Activity context, final String postSlug, final String eventName, final int navSection, final String postSource) {
        this(context, postSlug, eventName);
        this.mPostSource = postSource;
        this.mNavSectionId = navSection;
    }

    @Override
    public final void execute(final Context context) throws CommandException {

        // Created before the request so it covers the wait. It is dismissed here on failure, or
        // handed to processResponse when the reply arrives.
        mProgressDialog = DialogUtil.createProgressDialog(context);

        IPostsServices service = ServicesFactory.getService(IPostsServices.class);
        if (service != null) {
            // A non-null return means the request could not be issued, so no onTaskResponse call
            // will follow.
            WebServiceResponse ret = service.getTrayItem(mSlug, context, this);
            if (ret != null) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                String errorMessage = Utilities.getErrorMessage(mActivity, ret);
                Log.e(TAG, errorMessage);
                // The caller of execute gets the error message. The dialog has already been
                // dismissed.
                throw new CommandException(errorMessage);
            }
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // No exception is thrown here, so the caller cannot tell this failure from success.
            Log.e(TAG, "Web service call failed.");
        }
    }

    @Override
    public final void onTaskResponse(final String responseJson, final Object extra) {


        WebServiceResponse<TrayItem> trayItemResponse = Utilities.<TrayItem>processResponse(
                responseJson,
                mProgressDialog,
                mActivity,
                GsonUtilities.getSingleTrayItemResponseType(),
                true,
                true);

        try {
            TrayItem trayItem = WebServiceUtil.<TrayItem>getDataObject(mActivity, trayItemResponse);
            // The item's title doubles as the screen title. A null title leaves the title extra
            // out.
            this.showTrayItem(mActivity, trayItem, trayItem.getTitle());
        } catch (WebServiceException e) {
            // Data errors are shown to the user and logged; no detail screen opens.
            WebServiceUtil.tellUser(mActivity, e);
            Log.e(TAG, e.getMessage());
        }
    }

    private void showTrayItem(final Activity context, final IDetailContent trayItem, final String screenTitle) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", trayItem);
        if (screenTitle != null) {
            intent.putExtra("org.velmevio.feed.detail.screen.title", screenTitle);
        }
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", mNavSectionId);
        intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", mPostSource);

        HashMap<String, Object> data = new HashMap<>();
        data.put("name", trayItem.getTitle());
        data.put("url", trayItem.getDetailsUrl());
        // Attaches the analytics event name and its name/url data to the intent under the given
        // field names.
        EventUtil.storeEvent(
                intent,
                "FIELD_NAME_EVENT_NAME",
                "FIELD_NAME_EVENT_DATA",
                mEventName,
                data);

        // Request code 2. The result returns to the hosting activity's onActivityResult, not to
        // this command.
        context.startActivityForResult(intent, 2);
    }

}
