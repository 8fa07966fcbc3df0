/*
 * Handles a tap on a push notification: it opens the content linked to the message, then asks the
 * server for that message and marks it read. onCreate reads the Message extra, navigates through
 * NavigationHelper, and starts the lookup request. The lookup and mark-read requests both answer
 * through onTaskResponse, which uses mState to tell them apart. mState is therefore set before
 * each request is issued. A successful mark-read lowers the inbox badge and sends a local
 * broadcast before the activity finishes.
 */
package org.velmevio.idiscipleapp.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.helper.HelperException;
import org.velmevio.idiscipleapp.helper.InboxBadgeHelper;
import org.velmevio.idiscipleapp.helper.NavigationHelper;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IConnectionsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

/**
 * Detects push notification clicks and
 * is reponsible for navigating to the content associate with the message.
 */



public class LoadNotificationActivity extends Activity implements ITaskResponseListener {
    private static final String TAG = LoadNotificationActivity.class.getSimpleName();
    /**
     * Tells onTaskResponse which request the shared callback is answering. While it is Pending,
     * any response falls to the default case and is ignored.
     */
    private State mState = State.Pending;

    public enum State {
        Pending,
        ReadingMessageId,
        MarkingMessageRead
    }

    /**
     * Starts as the message from the notification intent. handleGetMessageFromId replaces it with
     * the server's copy, whose thread id the broadcast uses.
     */
    private Message mMessage;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Loading specified navigation location.");


        // Null when the launching intent lacks this extra; there is then nothing to open or mark,
        // so the activity ends at once.
        mMessage = (Message) getIntent().getSerializableExtra("org.velmevio.idiscipleapp.constants.tray_item");
        if (mMessage == null) {
            Log.e(TAG, "onCreate(): null message. Aborting.");
            finish();
            return;
        }

        // Without a linked command there is no destination to navigate to, so neither request is
        // made.
        if (mMessage.getLinkedContentCommand() == null) {
            Log.e(TAG, "onCreate(): linked content slug is null.  Aborting.");
            finish();
            return;
        }

        //Navigation is handled by the NavigationHelper which is based on the Command Pattern.
        try {
            Log.d(TAG, "onCreate(): Content navigated to.");
            // Navigation comes before the web requests. This activity stays alive only to receive
            // their responses. If navigation throws, no request is made and the message stays
            // unread.
            NavigationHelper.getInstance().navigate(
                    this,
                    mMessage.getLinkedContentCommand(),
                    mMessage.getId(),
                    "PushNotification");

        } catch (HelperException e) {
            e.printStackTrace();
            Log.e(TAG, "onCreate(): Helper exception thrown aborting.:" + e.getMessage());
            finish();
            return;
        }


        //Call web service to look up the message.
        mState = State.ReadingMessageId;
        // The lookup uses the notification's id (getId). The mark-read call later uses the server
        // message's getUserMessageId instead.
        requestMessageId(this, mMessage.getId());


    }

    @Override
    public final void onTaskResponse(final String responseJson, final Object extra) {


        switch (mState) {
            case ReadingMessageId:
                handleGetMessageFromId(responseJson);
                break;
            case MarkingMessageRead:
                handleMarkRead(responseJson);
                break;

            default:
                break;
        }

    }

    /**
     * A non-null return means the request could not be issued. This is logged and the activity
     * finishes, since no response follows.
     */
    private void requestMessageId(final Context context, final int messageId) {
        // When no service is available, the activity finishes without looking up or marking the
        // message.
        IConnectionsServices connectionsServices = ServicesFactory.getService(IConnectionsServices.class);

        if (connectionsServices != null) {
            // The response arrives later through onTaskResponse, with this activity as the
            // listener.
            WebServiceResponse ret = connectionsServices.getUserMessageBySourceId(context, messageId, this);
            if (ret != null) {
                //Something wrong processing get message request, abort
                Log.e(TAG, "Web service call failed for reason:" + ErrorUtil.getErrorMessage(this, ret));
                finish();
            }
        } else {
            finish();
        }
    }

    private void markNotificationRead(final int messageId) {

        IConnectionsServices connectionsServices = ServicesFactory.getService(IConnectionsServices.class);
        if (connectionsServices != null) {
            connectionsServices.markMessageAsRead(messageId, this, this);
        }
    }



    private void handleGetMessageFromId(final String responseJson) {

        WebServiceResponse<Message> response = Utilities.<Message>processResponse(
                responseJson,
                null,
                this,
                GsonUtilities.getMessageResponseType(),
                false,
                true);

        Message message;
        try {
            // Throws WebServiceException on an error response. The activity then finishes without
            // sending the mark-read request.
            message = WebServiceUtil.<Message>getDataObject(this, response);
        } catch (WebServiceException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            finish();
            return;
        }

        mMessage = message;

        //Call web service to mark message read.
        mState = State.MarkingMessageRead;
        // mState was set to MarkingMessageRead just before this call, so the next response is
        // routed to handleMarkRead.
        markNotificationRead(message.getUserMessageId());
        Log.d(TAG, "onCreate(): Message marked read.");

    }

    private void handleMarkRead(final String responseJson) {

        WebServiceResponse<String> response = Utilities.<String>processResponse(
                responseJson,
                null,
                this,
                GsonUtilities.getStringResponseType(),
                false,
                true);

        String markedReadResponse;
        try {
            markedReadResponse = WebServiceUtil.<String>getDataObject(this, response);
        } catch (WebServiceException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            finish();
            return;
        }

        // The server reports success as the string "true". Any other value is only logged, and the
        // activity finishes either way.
        if (markedReadResponse.equals("true")) {

            updateBadgeCountAndRefreshMessageList();

        } else {
            Log.e(TAG, "False value returned processing read state for message.");
        }

        finish();
    }

    private void updateBadgeCountAndRefreshMessageList() {
        // Refresh the navigation drawer to ensure badge count is correctly updated.
        if (InboxBadgeHelper.isRunning()) {
            // The badge is decremented only when the badge helper is running.
            InboxBadgeHelper.getInstance().decrementBadgeCount();
        }

        Intent intent = new Intent();
        // Local broadcast carrying the message's thread id, so that inbox screens in this app can
        // refresh that thread's read status.
        intent.setAction("INTENT_ACTION_INBOX_UPDATE_READ_STATUS");
        intent.putExtra("org.velmevio.extra.MESSAGE_THREAD_ID", mMessage.getThreadId());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}
