/*
 * Posts and clears status-bar notifications through the NotificationManager fetched at
 * construction.
 */
package com.garvabex.explore.engine;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garvabex.explore.R;

public class Notifier {
    private final static String LOGTAG = Notifier.class.getSimpleName();

    private Context context;
    private NotificationManager notificationManager;

    public Notifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);
    }
    /**
     * 显示通知
     */
    @SuppressLint("NewApi")
    public void notify(final int resId, String message) {
        Notification.Builder mBuilder = new Notification.Builder(context);
        // The notification carries only the launcher icon and the message as its title.
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setContentTitle(message);

        Notification mNotification = mBuilder.build();
        // FLAG_AUTO_CANCEL is set on the built notification, so it is dismissed when tapped even
        // though the builder was told setAutoCancel(false).
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // resId serves as the notification id. A second call with the same id replaces the earlier
        // notification instead of adding one.
        notificationManager.notify(resId, mNotification);
    }

    /**
     * 清除消息
     */
    public void cancel() {
        // Clears every notification this app has posted, not just one id.
        notificationManager.cancelAll();
    }
}
