/*
 * Fetches one message by id and opens it in MessageDetailActivity. execute stores the activity and
 * starts the request, passing this command as the listener. The result arrives later in
 * onTaskResponse, which parses it into a Message and then launches the detail screen. mActivity is
 * shared between the request and the callback, so execute must run before any response is handled.
 */
package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.connections.MessageDetailActivity;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.command.CommandException;
import org.velmevio.idiscipleapp.services.IConnectionsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

public class InboxDetailCommand extends NavigationCommand implements ITaskResponseListener {
    private final String TAG = InboxDetailCommand.class.getSimpleName();
    private final int mMessageId;
    /**
     * Transient, so a serialized command does not carry the activity. It is set by execute and
     * read by the callback and by error logging.
     */
    private transient Activity mActivity;

    public InboxDetailCommand(final int messageId) {
        super();
        this.mMessageId = messageId;
    }

    @Override
    public final void execute(final Activity activity) throws CommandException {
        this.mActivity = activity;
        requestMessageObject(activity, mMessageId);
    }

    @Override
    public final void onTaskResponse(final String responseData, final Object params) {
        handleReadMessage(responseData);
    }

    private void requestMessageObject(final Context context, final int messageId) {
        IConnectionsServices service = ServicesFactory.getService(IConnectionsServices.class);
        if (service != null) {
            // A null return means the request was dispatched and its result will come through
            // onTaskResponse. A non-null response here is logged as a failed call and ends in
            // handleError, with no navigation.
            WebServiceResponse webServiceResponse = service.getUserMessageBySourceId(context, messageId, this);
            if (webServiceResponse != null) {
                Log.e(TAG, "Web service call failed for reason:" + ErrorUtil.getErrorMessage(mActivity, webServiceResponse));
                handleError();
            }
        }
    }

    private void handleReadMessage(final String responseData) {
        // No progress dialog is passed, so parsing here has no dialog to manage. The response is
        // read with the single-message response type.
        WebServiceResponse webServiceResponse = Utilities.processResponse(
                responseData, null, mActivity, GsonUtilities.getMessageResponseType(), false, true);

        Message messageObject = null;
        try {
            // If getDataObject throws WebServiceException, the error is logged, handleError runs
            // and the method returns early, so no screen is started.
            messageObject = (Message) WebServiceUtil.getDataObject(mActivity, webServiceResponse);
        } catch (WebServiceException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            handleError();
            return;
        }
        startMessageDetail(messageObject);
    }

    private void startMessageDetail(final Message messageObject) {

        // A null message ends the flow quietly, with no error reported and no activity started.
        if (messageObject == null) {
            return;
        }

        Intent intent = new Intent(mActivity, MessageDetailActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires a Serializable value, so Message must implement Serializable
        // for this extra to be stored.
        bundle.putSerializable("org.velmevio.extra.MESSAGE_DETAIL_OBJ", messageObject);
        intent.putExtras(bundle);

        // Request code 12 is what mActivity's onActivityResult receives when the detail screen
        // returns.
        mActivity.startActivityForResult(intent, 12);
    }
}
