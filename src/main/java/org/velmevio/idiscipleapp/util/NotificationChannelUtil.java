package org.velmevio.idiscipleapp.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import org.velmevio.idiscipleapp.R;

/**
 * The notification channels of the application. Each getter makes sure its channel exists
 * (Android 8 and later) and returns the channel id to pass to NotificationCompat.Builder.
 */
public final class NotificationChannelUtil {

    private static final String CHANNEL_UTILITY = "org.velmevio.idiscipleapp.channel.utility";
    private static final String CHANNEL_PUSH = "org.velmevio.idiscipleapp.channel.push";
    private static final String CHANNEL_MEDIA = "org.velmevio.idiscipleapp.channel.media";

    private NotificationChannelUtil() {
    }

    /**
     * Channel for the application's own status notifications, such as purchase processing.
     */
    public static String getUtilityNotificationChannel(final Context context) {
        createChannel(context, CHANNEL_UTILITY, R.string.notification_channel_utility,
                NotificationManager.IMPORTANCE_LOW);
        return CHANNEL_UTILITY;
    }

    /**
     * Channel for push notifications (messages from the server).
     */
    public static String getPushNotificationChannel(final Context context) {
        createChannel(context, CHANNEL_PUSH, R.string.notification_channel_push,
                NotificationManager.IMPORTANCE_DEFAULT);
        return CHANNEL_PUSH;
    }

    /**
     * Channel for the media player's ongoing notification.
     */
    public static String getMediaNotificationChannel(final Context context) {
        createChannel(context, CHANNEL_MEDIA, R.string.notification_channel_media,
                NotificationManager.IMPORTANCE_LOW);
        return CHANNEL_MEDIA;
    }

    private static void createChannel(final Context context, final String channelId, final int nameResId,
                                      final int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                    new NotificationChannel(channelId, context.getString(nameResId), importance));
        }
    }
}
