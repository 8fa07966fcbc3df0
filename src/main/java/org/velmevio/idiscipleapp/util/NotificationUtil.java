package org.velmevio.idiscipleapp.util;

import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

import org.velmevio.idiscipleapp.R;

/**
 * Helpers for the notifications the application posts.
 */
public final class NotificationUtil {

    // Seeded from the clock so that ids differ from those of an earlier run of the process.
    private static final AtomicInteger sNextNotificationId =
            new AtomicInteger((int) (System.currentTimeMillis() % 1000000L) * 100);

    private NotificationUtil() {
    }

    /**
     * From Lollipop the small icon is drawn from its alpha channel only, so a white icon is used;
     * earlier versions show the launcher icon in color.
     */
    public static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_notification_white : R.drawable.ic_launcher;
    }

    /**
     * @return a new notification id, different from the ones handed out before
     */
    public static int getNextNotificationId() {
        return sNextNotificationId.incrementAndGet();
    }
}
