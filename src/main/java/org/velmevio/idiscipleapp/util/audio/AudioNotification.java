/*
 * Builds and posts an ongoing media-control notification whose custom layout depends on the
 * action: ACTION_PLAY shows the playing layout and ACTION_STOP the stopped one. The constructor
 * does all the work. It builds a Notification through NotificationCompat on the media channel,
 * fills in the title and subtitle, and picks a text color by platform level. It then wires the
 * four buttons via setListeners and posts the result under a fixed id. Each button launches
 * AudioControlActivity with an action extra, and that activity relays the action to
 * AudioControlSingleton.
 */
package org.velmevio.idiscipleapp.util.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.NotificationChannelUtil;
import org.velmevio.idiscipleapp.util.ResourceUtil;

public class AudioNotification extends Notification {
   private static final int REQUEST_CODE_START = 0;
   private static final int REQUEST_CODE_STOP = 1;
   private static final int REQUEST_CODE_PREV = 2;
   /**
    * Each button uses its own request code so that its PendingIntent stays distinct; intents that
    * differ only in extras would otherwise match and share one PendingIntent.
    */
   private static final int REQUEST_CODE_NEXT = 4;
   /**
    * The id is fixed, so each new AudioNotification replaces the previously posted one rather than
    * stacking.
    */
   private static final int NOTIFICATION_ID = 548853;

   private NotificationManager mNotificationManager;



   public AudioNotification(final Context context,
         final String action,
         final String notificationTitle,
         final String notificationSubtitle) {

      mNotificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      long when = System.currentTimeMillis();

      NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
            NotificationChannelUtil.getMediaNotificationChannel(context));

      builder.setSmallIcon(getNotificationIcon());

      // The notification that gets posted is this local builder result, not the AudioNotification
      // instance itself.
      final Notification notification = builder.build();
      notification.when = when;
      // The ongoing flag keeps the user from swiping the notification away.
      notification.flags |= FLAG_ONGOING_EVENT;

      RemoteViews contentView = null;

      // Only ACTION_PLAY and ACTION_STOP pick a layout; any other action leaves contentView null,
      // and the text setup below is skipped.
      switch (action) {
         case "ACTION_PLAY":
            contentView = new RemoteViews(context.getPackageName(), R.layout.audio_control_playing);
            break;

         case "ACTION_STOP":
            contentView = new RemoteViews(context.getPackageName(), R.layout.audio_control_stopped);
            break;

         default:
            break;
      }

      notification.contentView = contentView;

      if (contentView != null) {
         contentView.setTextViewText(R.id.notification_title, notificationTitle + " ");
         contentView.setTextViewText(R.id.notification_subtitle, notificationSubtitle);

         // Before Lollipop the text is white, and from Lollipop on it is black, matching the icon
         // choice in getNotificationIcon.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            contentView.setTextColor(
                  R.id.notification_title, ResourceUtil.getColor(context, R.color.id_white));
            contentView.setTextColor(
                  R.id.notification_subtitle, ResourceUtil.getColor(context, R.color.id_white));
         } else {
            contentView.setTextColor(
                  R.id.notification_title, ResourceUtil.getColor(context, R.color.id_black));
            contentView.setTextColor(
                  R.id.notification_subtitle, ResourceUtil.getColor(context, R.color.id_black));
         }
      }

      setListeners(context, contentView);

      mNotificationManager.notify(NOTIFICATION_ID, notification);
   }



   /**
    * Points the four buttons at AudioControlActivity, each with its own action extra and request
    * code. FLAG_IMMUTABLE stops the launched intent from being altered by whoever fires it.
    */
   public final void setListeners(final Context context, final RemoteViews view) {
      // Listener for play click
      Intent intentPlay = new Intent(context, AudioControlActivity.class);
      intentPlay.putExtra("BIBLE_EXTRA_ACTION", "ACTION_PLAY");
      PendingIntent pendingInent =
            PendingIntent.getActivity(
                  context,
                  REQUEST_CODE_START,
                  intentPlay,
                  PendingIntent.FLAG_IMMUTABLE);

      view.setOnClickPendingIntent(R.id.notification_start, pendingInent);

      // Listener for stop click
      Intent intentStop = new Intent(context, AudioControlActivity.class);
      intentStop.putExtra("BIBLE_EXTRA_ACTION", "ACTION_STOP");
      pendingInent =
            PendingIntent.getActivity(
                  context,
                  REQUEST_CODE_STOP,
                  intentStop,
                  PendingIntent.FLAG_IMMUTABLE);

      view.setOnClickPendingIntent(R.id.notification_stop, pendingInent);


      // Listener for prev click
      Intent prevStop = new Intent(context, AudioControlActivity.class);
      prevStop.putExtra("BIBLE_EXTRA_ACTION", "ACTION_PREV");
      pendingInent =
            PendingIntent.getActivity(
                  context,
                  REQUEST_CODE_PREV,
                  prevStop,
                  PendingIntent.FLAG_IMMUTABLE);

      view.setOnClickPendingIntent(R.id.notification_prev, pendingInent);


      // Listener for next click
      Intent nextStop = new Intent(context, AudioControlActivity.class);
      nextStop.putExtra("BIBLE_EXTRA_ACTION", "ACTION_NEXT");
      pendingInent =
            PendingIntent.getActivity(
                  context,
                  REQUEST_CODE_NEXT,
                  nextStop,
                  PendingIntent.FLAG_IMMUTABLE);

      view.setOnClickPendingIntent(R.id.notification_next, pendingInent);

   }



   private int getNotificationIcon() {
      // Lollipop and later get the white icon; earlier versions fall back to the launcher icon.
      boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
      return useWhiteIcon ? R.drawable.ic_notification_white : R.drawable.ic_launcher;
   }



   /**
    * Reads nothing from the parcel, so an AudioNotification recreated through CREATOR carries no
    * state.
    */
   private AudioNotification(final Parcel in) {}



   public static final Parcelable.Creator<AudioNotification> CREATOR =
         new Parcelable.Creator<AudioNotification>() {
            @Override
            public AudioNotification createFromParcel(final Parcel in) {
               return new AudioNotification(in);
            }



            @Override
            public AudioNotification[] newArray(final int size) {
               return new AudioNotification[size];
            }
         };

}
