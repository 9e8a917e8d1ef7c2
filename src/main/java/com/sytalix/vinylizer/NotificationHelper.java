/*
 * Posts and clears the ongoing notification shown while a noise plays. Its single action reopens
 * MainActivity as the existing top instance. showNotification always uses the same id, so calling
 * it again replaces the notification instead of stacking a second one.
 */
package com.sytalix.vinylizer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    public static final String CHANNEL_ID = "com.sytalix.vinylizer.general";
    private static final int NOTIFICATION_ID = 123;

    public static void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code before
        // creating this one.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                getNotificationIntent(context), PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_album_24)
                .setContentTitle(context.getString(R.string.is_running))
                .setColor(context.getResources().getColor(R.color.color_primary))
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .addAction(R.mipmap.ic_close_white_24dp, context.getString(R.string.stop), intent)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private static Intent getNotificationIntent(Context context) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and delivers the
        // intent to it, instead of starting a second copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return notificationIntent;
    }

    public static void removeNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll clears every notification this app has posted, not only NOTIFICATION_ID.
        notificationManager.cancelAll();
    }
}
