/*
 * Records the ids of notifications the app posts in an eagerly created singleton list, so that
 * clearAllIds can cancel them all together and then empty the list.
 */
package org.velmevio.idiscipleapp.fcm;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks and clears velmeVio created notifications.
 */
public final class FcmNotificationMgr {
    private List<Integer> mIdList;

    private FcmNotificationMgr() {
        mIdList = new ArrayList<>();
    }

    private static FcmNotificationMgr ourInstance = new FcmNotificationMgr();

    public static FcmNotificationMgr getInstance() {
        return ourInstance;
    }

    public void addId(final Integer notificationId){
        mIdList.add(notificationId);
    }

    /**
     * Duplicate ids are cancelled once per entry; the list is cleared even when the notification
     * service is unavailable.
     */
    public void clearAllIds(final Context context){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        for (Integer notificationId : mIdList) {
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }
        mIdList.clear();

    }
}
