package org.velmevio.idiscipleapp.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.deeplinking.DeepLinkingActivity;
import org.velmevio.idiscipleapp.activity.feed.LoadNotificationActivity;
import org.velmevio.idiscipleapp.controllers.ToDoController;
import org.velmevio.idiscipleapp.helper.InboxBadgeHelper;
import org.velmevio.idiscipleapp.models.Message;
import org.velmevio.idiscipleapp.models.ToDoItemData;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.IUserServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.CacheUtil;
import org.velmevio.idiscipleapp.util.NotificationChannelUtil;
import org.velmevio.idiscipleapp.util.NotificationUtil;

public class IdFcmListenerService extends FirebaseMessagingService
        implements IFcmJSONConstants {

    private static final String TAG = IdFcmListenerService.class.getSimpleName();
    /**
     * Unmodifiable command map keyed by message name, built once per service instance in the
     * constructor, so no entry can be added after construction.
     */
    private final Map<String, FcmCommand> _messageReceivers;

    public IdFcmListenerService() {
        Map<String, FcmCommand> tempMaps = new HashMap<>();

        // The command receives this service instance, so each service instance builds its own
        // command.
        tempMaps.put("DailyCacheRefresh", new CacheClearDueToUserUpdateCommand(this));
        _messageReceivers = Collections.unmodifiableMap(tempMaps);
    }

    @Override
    public final void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "onMessageReceived(RemoteMessage)");

        final Map<String, String> msgData = remoteMessage.getData();
        final RemoteMessage.Notification notification = remoteMessage.getNotification();

        // Messages sent from the FCM console carry a notification payload;
        // messages without one are handled as velmeVio data messages.
        if(notification == null) {
            Log.d(TAG, "Call velmeVio notfication method");
            loadNotification(msgData);
        } else {
            Log.d(TAG, "Call FCM console method");
            loadNotification(notification, msgData);
        }
    }

    // Called when the FCM token is refreshed.
    @Override
    public final void onNewToken(final String newToken) {
        super.onNewToken(newToken);

        // Get an instance of FCM helper and process the new token.
        FcmHelper.getInstance(this).processNewToken(newToken);
    }

    /**
     * Reshapes a console message into the key map the data path reads. The title falls back from
     * the notification title to the data "title" entry and then to "", so it is never null and a
     * console message is never treated as silent. The data "action" value is stored under
     * "action_deep_linking", not "action", so createNotification opens it as a deep-link path:
     * action "post/42" gives a DeepLinkingActivity intent whose data is "post/42".
     */
    private void loadNotification(final RemoteMessage.Notification notification,
                                  final Map<String, String> msgData) {
        Log.d(TAG, "loadNotification(Notification notification, Map<String, String>)");

        final Map<String, String> msgMap = new HashMap<>();
        String title = notification.getTitle();

        if (title == null) {
            title = msgData.get("title");
            if (title == null) {
                title = "";
            }
        }

        final String body = notification.getBody();
        final String command = msgData.get("action");
        // Use the shared notification id counter.
        final String id = Integer.toString(NotificationUtil.getNextNotificationId());

        msgMap.put("Title", title);
        msgMap.put("message", body);
        msgMap.put("action_deep_linking", command);
        // The id is stored as a decimal string because the map holds only strings; the map-based
        // loadNotification decodes it back to an int.
        msgMap.put("messageId", id);

        loadNotification(msgMap);
    }

    /**
     * Builds a Message from the data keys "Title", "message", "action", "action_deep_linking" and
     * "messageId". Only a missing "Title" key routes the map to the silent handler; an empty title
     * still shows a notification, just without a title line.
     */
    private void loadNotification(final Map<String, String> msgMap) {
        Log.d(TAG, "loadNotification(final Map<String, String>)");

        final String title = msgMap.get("Title");

        if (title == null) {
            Log.d(TAG, "Silent notification. Calling handler method");
            handleSilentNotifications(msgMap);
            return;
        }

        final String body = msgMap.get("message");
        final String command = msgMap.get("action");
        final String path = msgMap.get("action_deep_linking");
        final String strMessageId = msgMap.get("messageId");
        // Stays 0 when "messageId" is absent, so all such messages share notification id 0 and
        // each one replaces the previous one in the tray.
        int id = 0;

        Log.d(TAG, "Creating notification message with values message=" + body + " ; command=" +
                command + " ; deepLinkingPath=" + path + " ; id= " + strMessageId);

        final Message message = new Message();
        message.setSubject(title);
        message.setBody(body);
        message.setLinkedContentCommand(command);
        message.setLinkedContentPath(path);

        if(strMessageId != null) {
            // Integer.decode also accepts hex forms such as "0x1F" or "#1F" (both 31); a value it
            // cannot parse throws NumberFormatException out of this method.
            id = Integer.decode(strMessageId);
        }

        message.setId(id);

        createNotification(message);
        updateBadgeCountAndRefreshMessageList();
    }

    private void handleSilentNotifications(@NonNull Map<String, String> msgMap) {

        final String msg = msgMap.get("todolist");

        if(msg == null || msg.isEmpty())
            return;

        Log.d(TAG, "handleSilentNotification():msg=" + msg);

        final List<Integer> ids = new ArrayList<>();

        final String[] list = msg.split(",");

        for(String str : list) {
            // An entry that is not a number, such as the empty one in "12,,7", makes
            // Integer.valueOf throw NumberFormatException before the service call.
            ids.add(Integer.valueOf(str.trim()));
        }

        // TODO Move this to process GCM message method.
        if (!msgMap.isEmpty()) {
            Log.d(TAG, "Received GCM message: " + msgMap.get("msg"));
            final IUserServices userServices = ServicesFactory.getService(IUserServices.class);

            if(userServices == null) {
                Log.e(TAG, "handleSilentNotification(): null user services. Aborting");
            } else {
                // This service is the context. Each read result is handled with the ids of the
                // message that asked for it, so a later silent message cannot replace them.
                userServices.readTodoItems(ids, this, new ITaskResponseListener() {
                    @Override
                    public void onTaskResponse(final String response, final Object extra) {
                        handleTodoResponse(response, extra, ids);
                    }
                });
            }

        } else
            Log.d(TAG, "Extras is empty.");

        // Clear all tracked notification ids.
        FcmNotificationMgr.getInstance().clearAllIds(this);
    }

    private void handleTodoResponse(final String response, final Object extra,
                                    final List<Integer> ids) {
        Log.d(TAG, "onTaskResponse():response=" + response + ":extra=" + extra);

        final Type toDoItemDataType = GsonUtilities.getToDoItemDataResponseType();
        final WebServiceResponse wsr =
                Utilities.processResponse(response,
                        null, this, toDoItemDataType, false, false);

        if (wsr != null) {
            // The element type of this unchecked cast comes from the Gson type passed to
            // processResponse above.
            final List<ToDoItemData> list = (List<ToDoItemData>) wsr.getData();
            for (ToDoItemData data : list)
                ToDoController.handleToDoEvent(this, data);

            Log.d(TAG, "onTaskResponse():TODO items processing start.");

            // Clear out the feed cache. New items loaded.
            CacheUtil.clearFeedCache(this);

            // Commit the processed todo items.
            IUserServices userServices = ServicesFactory.getService(IUserServices.class);

            if(userServices == null) {
                Log.e(TAG, "onTaskResponse(): null user services object. Aborting.");
                return;
            }

            // Commits the ids of the silent message this response answers. The null listener
            // means the commit result is not observed.
            userServices.commitTodoItemsProcessing(ids, this, null);
            Log.d(TAG, "onTaskResponse():TODO items processing completed.");

        } else {
            Log.d(TAG, "onTaskResponse():TODO items is null");
        }
    }

    /**
     * A linked command takes precedence over a path. A command opens LoadNotificationActivity with
     * the whole Message as an extra, while a path opens DeepLinkingActivity with the path as its
     * data URI. When the message has neither, the notification gets no content intent.
     */
    private void createNotification(@NonNull final Message message) {
        Log.d(TAG, "createNotification():message=" + message.getId());
        final PendingIntent pendingIntent;
        Intent intent = null;

        if (message.getLinkedContentCommand() != null) {

            intent = new Intent(getApplicationContext(), LoadNotificationActivity.class);
            intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", message);

        } else if(message.getLinkedContentPath() != null) {
            intent = new Intent(getApplicationContext(), DeepLinkingActivity.class);
            intent.setData(Uri.parse(message.getLinkedContentPath()));
        }

        if(intent != null) {
            // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the target activity
            // and clears the activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            pendingIntent = PendingIntent.getActivity(this,
                    (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else
            pendingIntent = null;

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,
                        NotificationChannelUtil.getPushNotificationChannel(this))
                        .setSmallIcon( getNotificationIcon()) //setting the icon
                        .setContentText(message.getBody()) //text of the notification
                        .setContentIntent(pendingIntent)//Assigning the intent to be activated on clicking the notification
                        .setAutoCancel(true); //makes auto cancel of notification


        // The subject is non-null here because the console path defaults it to "" and the data
        // path arrives only with a non-null title; an empty subject leaves the title unset.
        if (!message.getSubject().equals("")) {
            notificationBuilder.setContentTitle(message.getSubject());
        }

        final Notification notification = notificationBuilder.build();

        // Sound and vibration are OR-ed into defaults after build, so they add to whatever
        // defaults the builder already set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        Log.d(TAG, "createNotification():end");

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final int id = message.getId();
        // Posting under an id that is already shown replaces that notification instead of adding a
        // second one.
        notificationManager.notify(id, notification);

        // Recorded in FcmNotificationMgr, whose ids the silent path clears with clearAllIds.
        FcmNotificationMgr.getInstance().addId(id);
    }

    /**
     * Lollipop and later versions use the white icon resource; older versions use the launcher
     * icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification_white : R.drawable.ic_launcher;
    }

    private void updateBadgeCountAndRefreshMessageList() {
        // incrementBadgeCount posts to the stored activity's UI thread, so it is called only after
        // InboxBadgeHelper has been initialized with an activity.
        if (InboxBadgeHelper.isRunning()) {
            final InboxBadgeHelper helper = InboxBadgeHelper.getInstance();
            helper.incrementBadgeCount();
        }

        final Intent messageReceivedIntent = new Intent();
        messageReceivedIntent.setAction("INTENT_ACTION_INBOX_UPDATE");
        // LocalBroadcastManager delivers INTENT_ACTION_INBOX_UPDATE only to receivers registered
        // inside this app process.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(messageReceivedIntent);
    }

}
