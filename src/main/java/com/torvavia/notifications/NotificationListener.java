/*
 * Rebroadcasts status-bar notification events as app-private "notification_event" intents whose
 * "notification_type" extra is 1 for a posted or currently active notification and -1 for a
 * removed one. The system calls onNotificationPosted and onNotificationRemoved, while in-process
 * code can bind with any other action, get the LocalBinder, and call broadcastActiveNotifications
 * to replay everything already showing. All three paths build their intent through
 * createNotificationIntent.
 */
package com.torvavia.notifications;

import android.app.Notification;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

public class NotificationListener extends NotificationListenerService {

    public final IBinder binder = new LocalBinder();

    /**
     * Gives in-process clients a direct reference to this running service instance.
     */
    public class LocalBinder extends Binder {
        public NotificationListener getService() {
            return NotificationListener.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with this action and must get the listener binder from the superclass;
        // any other bind gets the local binder instead.
        if ("android.service.notification.NotificationListenerService".equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);

        final Intent intent = createNotificationIntent(sbn);
        intent.putExtra("notification_type", 1);

        sendBroadcast(intent);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);

        final Intent intent = createNotificationIntent(sbn);
        intent.putExtra("notification_type", -1);

        sendBroadcast(intent);
    }

    public void broadcastActiveNotifications() {
        final StatusBarNotification[] activeNotifications = getActiveNotifications();
        // Null until the system has connected the listener.
        if (activeNotifications == null) {
            return;
        }

        for (StatusBarNotification statusBarNotification : activeNotifications) {
            final Intent intent = createNotificationIntent(statusBarNotification);
            intent.putExtra("notification_type", 1);

            sendBroadcast(intent);
        }
    }

    /**
     * setPackage limits delivery to receivers in this app.
     */
    public final Intent createNotificationIntent(StatusBarNotification sbn) {
        final Notification notification = sbn.getNotification();
        final Bundle extras = notification.extras;

        final Intent intent = new Intent("notification_event");
        intent.setPackage(getPackageName());
        intent.putExtra("key", sbn.getKey());
        intent.putExtra("post_time", sbn.getPostTime());
        intent.putExtra("package_name", sbn.getPackageName());
        // Carries the UserHandle's hashCode rather than the handle itself.
        intent.putExtra("user_id", sbn.getUser().hashCode());
        // The empty default keeps toString from running on a missing title or text.
        intent.putExtra("title", extras.getCharSequence(Notification.EXTRA_TITLE, "").toString());
        intent.putExtra("text", extras.getCharSequence(Notification.EXTRA_TEXT, "").toString());

        return intent;
    }

}
