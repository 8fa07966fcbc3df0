package org.velmevio.idiscipleapp.activity.connections;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Date;
import java.util.HashMap;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.helper.HelperException;
import org.velmevio.idiscipleapp.helper.InboxBadgeHelper;
import org.velmevio.idiscipleapp.helper.NavigationHelper;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IConnectionsServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.CustomYesNoDialog;
import org.velmevio.idiscipleapp.util.TimeUtil;
import org.velmevio.idiscipleapp.util.WebServiceException;
import org.velmevio.idiscipleapp.util.WebServiceUtil;

// Displays a single velmeVio Message.
public class MessageDetailActivity extends BaseActivity implements ITaskResponseListener {
    private static final String TAG = MessageListFragment.class.getSimpleName();
    private Message mMessage;
    private CustomYesNoDialog mDeletionYesNoDialog;
    /**
     * Starts as Pending so that no response is treated as a read confirmation until a mark request
     * is made.
     */
    private State mState = State.Pending;

    @Override
    protected final String getTag() {
        return TAG;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        loadBottomNav(R.id.action_overflow);
        // Pull out the message previously passed in.
        mMessage = (Message)getIntent().getSerializableExtra("org.velmevio.extra.MESSAGE_DETAIL_OBJ");
        // Set the senders name.
        ((TextView)findViewById(R.id.inbox_textview_sender)).setText(mMessage.getSender());
        // Set the subject.
        ((TextView)findViewById(R.id.inbox_textview_subject)).setText(mMessage.getSubject());
        // Set the date, if present.
        if (mMessage.getDate() != null) {
            ((TextView)findViewById(R.id.inbox_textview_date)).setText(TimeUtil.getDateTimeForDisplay(mMessage.getDate()));
        }
        // Set message body text.  Using a webview here to be able to render more complicated rich text content.
        WebView wv = (WebView)findViewById(R.id.inbox_textview_content);
        wv.loadData(mMessage.getBody(), "text/html", "utf-8");
        // Open clicked links in an external viewer.
        wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // Indicate to the WebView that we've managed the URL loading.
                    return true;
                }
            });
        // Set the linked content text, if present.
        TextView tv = (TextView)findViewById(R.id.inbox_textview_content_link);
        String sLinkText = mMessage.getLinkedContentTitle();
        if (sLinkText == null || sLinkText.equals("")) {
            // Hide the textview as there isn't any linked content.
            tv.setVisibility(View.GONE);
        } else {
            // Only setting up the linked content case, if the hyperlink is present.
            if (mMessage.getLinkedContentType() != 0) {
                tv.setText(getString(R.string.inbox_context_link_prefix) + " " + sLinkText);
                // Wire up the clickhandler.
                tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            handleContentLinkClick();
                        }
                    });
            } else {
                // We won't show the link unless it is handled.
                tv.setVisibility(View.GONE);
            }
        }
        // Set the activity title to the subject of the message, later override back press to indicate 'back to list'.
        setTitleTextWithBackSmall(mMessage.getSubject());
        // Wire up the click event to delete a message.
        ImageButton ibDelete = (ImageButton)findViewById(R.id.inbox_button_delete);
        ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    handleDelete(mMessage);
                }
            });
        // Mark the message as read if it hasn't already been.
        if (!mMessage.isRead()) {
            // Only unread messages reach the server call and the badge decrement, so reopening a
            // read message does not lower the badge again.
            markMessageRead(mMessage.getUserMessageId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set the context for Utilities to be the current message detail activity.
        Utilities.setContext(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Fire an application event for reading the message.
        HashMap<String, Object> props = new HashMap<>();
        props.put("id", mMessage.getId());
        props.put("name", mMessage.getSubject());
        // This runs on every resume, so returning to this screen sends the read event again.
        sendEvent(this, IEventHandling.EventType.APPLICATION, "inbox_user_reads_message_event", props);
        // Log a view of this screen to analytics.
        AnalyticsFacade.INSTANCE.logScreenView(this, "Inbox Message");
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button exits the same way as back so the caller always receives a result.
                exitActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onBackPressed() {
        // The superclass is not called; exitActivity sets the result and finishes instead.
        exitActivity();
    }

    @Override
    public final void onTaskResponse(final String response, final Object extra) {
        // Responses that arrive in any other state are ignored.
        switch (mState) {
            // Capture response from call to mark a message read, then update the local read state.
            case MarkingMessageRead:
                WebServiceResponse wsr = Utilities.processResponse(response, null, this, GsonUtilities.getStringResponseType(), true, true);
                String dataObj = null;
                try {
                    // On failure the user is told and the method returns, leaving the read time
                    // and badge count untouched.
                    dataObj = (String)WebServiceUtil.getDataObject(this, wsr);
                } catch (WebServiceException wsex) {
                    wsex.printStackTrace();
                    Log.e(TAG, wsex.getMessage());
                    WebServiceUtil.tellUser(this, wsex);
                    return;
                }
                // Only the exact string "true" counts as success; the read time becomes now and
                // the badge drops by one.
                if (dataObj.equals("true")) {
                    mMessage.setReadOn(TimeUtil.getStringFromDate(new Date()));
                    InboxBadgeHelper.getInstance().decrementBadgeCount();
                } else {
                    Log.e(TAG, "False value returned processing read state for message.");
                }
                break;
            default:
                break;
        }
    }

    private void handleContentLinkClick() {
        try {
            // If navigation fails, the method returns before finish, so the user stays on this
            // message.
            NavigationHelper.getInstance().navigate(this, mMessage.getLinkedContentCommand(), mMessage.getId(), "InboxMessage");
        } catch (HelperException hex) {
            hex.printStackTrace();
            String sOS = "onCreate(): Helper exception thrown aborting.:";
            Log.e(TAG, sOS + hex.getMessage());
            return;
        }
        // Lights out!  The new activity will take the user around any further navigation.
        finish();
    }

    private void handleDelete(final Message m) {
        // The dialog is kept in a field so the "no" handler can cancel it; a new one is made on
        // each delete press.
        mDeletionYesNoDialog = new CustomYesNoDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // This activity sends no delete request itself; confirming only reports
                        // the id back through the activity result and finishes.
                        handleDeleteImpl(m);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        mDeletionYesNoDialog.cancel();
                    }
                });
        mDeletionYesNoDialog.show();
    }

    // Returns info to the caller of this Activity about the deleted message.
    private void handleDeleteImpl(final Message m) {
        Intent resultData = new Intent();
        // The caller gets the user message id, not the message id.
        resultData.putExtra("org.velmevio.extra.MESSAGE_DELETED_ID", m.getUserMessageId());
        // If I was passed the threadId for the active reply, I pass on the threadId to the caller.
        Integer threadId = (Integer)getIntent().getSerializableExtra("org.velmevio.extra.THREAD_DELETED_ID");
        if (threadId != null) {
            resultData.putExtra("org.velmevio.extra.THREAD_DELETED_ID", threadId);
        }
        // Result code 1 marks a deletion, distinct from code 2 set on a normal exit, so the caller
        // can tell the two apart by code alone.
        setResult(1, resultData);
        finish();
    }

    private void markMessageRead(final int userMessageId) {
        // Submit a message to the server flagging the subject message as read.
        mState = State.MarkingMessageRead;
        IConnectionsServices cs = ServicesFactory.getService(IConnectionsServices.class);
        // With no service, no request is sent and the local read state and badge stay unchanged,
        // but the notification below is still cancelled.
        if (cs != null) {
            cs.markMessageAsRead(userMessageId, this, this);
        }
        // Also remove it from the notifications.
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is cancelled by the message id, while the server call uses the user
        // message id.
        nm.cancel(mMessage.getId());
    }

    private void exitActivity() {
        // Notify any client code that this activity is on its way out.
        notifyActivityExiting();
        // Return the read message id to the caller.
        Intent resultData = new Intent();
        // Every normal exit reports the user message id, whether or not marking it read succeeded.
        resultData.putExtra("org.velmevio.extra.MESSAGE_READ_ID", mMessage.getUserMessageId());
        setResult(2, resultData);
        finish();
    }

    // Specific states for the activity to be in based on what tasks processed.
    private enum State {
        Pending,
        MarkingMessageRead
    }
}
