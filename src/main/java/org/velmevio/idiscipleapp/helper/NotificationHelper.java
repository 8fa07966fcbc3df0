/*
 * Remembers which system notification belongs to which app message, so deleting a message can also
 * remove its notification from the drawer. addMessage records the pair and
 * deleteMessageFromMessage drops it, cancelling the notification when asked. The mapping lives
 * only in memory in the shared instance.
 */
package org.velmevio.idiscipleapp.helper;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
  private static NotificationHelper sNotificationHelper;
  /**
   * Keyed by app message id; calling addMessage again with the same id replaces the earlier
   * notification id.
   */
  private Map<Integer, AppNotification> mNotificationMap = new HashMap<>();

  public static NotificationHelper getInstance() {
    if (sNotificationHelper == null) {
      init();
    }
    return sNotificationHelper;
  }


  private static synchronized NotificationHelper init() {
    if (sNotificationHelper == null) {
      sNotificationHelper = new NotificationHelper();
    }
    return sNotificationHelper;
  }

  public class AppNotification {
    private int notificationId;
  }

  public final void addMessage(final int velmevioMessageId, final int pushNotificationId) {
    AppNotification appNotification = new AppNotification();
    appNotification.notificationId = pushNotificationId;
    mNotificationMap.put(velmevioMessageId, appNotification);
  }

  public final void deleteMessageFromMessage(Context context, final int velmevioMessageId, boolean closeNotification) {
    AppNotification appNotification = mNotificationMap.get(velmevioMessageId);
    // An unknown message id does nothing, so no notification is cancelled even when
    // closeNotification is true.
    if (appNotification != null) {
      mNotificationMap.remove(velmevioMessageId);
      if (closeNotification) {
        // remove push notification from drawer
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(appNotification.notificationId);
      }
    }
  }
}
