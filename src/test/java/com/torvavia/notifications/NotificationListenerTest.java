/*
 * Robolectric tests of NotificationListener, checked through the broadcasts it sends. notification
 * builds a StatusBarNotification from the mail package with id 1, no tag and post time 1234.
 * broadcasts reads every sent intent back as a flat list, and broadcast builds the list expected
 * for one event, so each whole broadcast compares in a single assertEquals. The second test also
 * checks the manifest entry that lets the system bind the service.
 */
package com.torvavia.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private StatusBarNotification notification(String title, String text) {
        Notification notification = new Notification.Builder(app, "mail").setContentTitle(title).setContentText(text).build();
        // The key checked later, 0|com.example.mail|1|null|0, is built from the user, package, id,
        // tag and uid given here.
        return new StatusBarNotification("com.example.mail", "com.example.mail", 1, null, 0, 0, notification,
                Process.myUserHandle(), null, 1234L);
    }

    /** Each broadcast as its action, package, type, key, time, sender, user, title and text. */
    private List<List<Object>> broadcasts() {
        return shadowOf(app).getBroadcastIntents().stream().map(intent -> List.<Object>of(intent.getAction(),
                intent.getPackage(), intent.getIntExtra("notification_type", 0), intent.getStringExtra("key"),
                intent.getLongExtra("post_time", 0), intent.getStringExtra("package_name"),
                intent.getIntExtra("user_id", -1), intent.getStringExtra("title"), intent.getStringExtra("text"))).toList();
    }

    private List<Object> broadcast(int type, String title, String text) {
        // Every expected broadcast is aimed at the test app's own package and carries user 0 and
        // post time 1234.
        return List.of("notification_event", app.getPackageName(), type, "0|com.example.mail|1|null|0", 1234L,
                "com.example.mail", 0, title, text);
    }

    @Test
    public void broadcastsPostedAndRemovedNotifications() {
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        listener.onNotificationPosted(notification("Lunch", "At noon?"));
        // A removal gives type -1, and a null title and text arrive as empty strings.
        listener.onNotificationRemoved(notification(null, null));
        assertEquals(List.of(broadcast(1, "Lunch", "At noon?"), broadcast(-1, "", "")), broadcasts());
    }

    @Test
    public void localBindBroadcastsTheActiveNotifications() {
        ServiceInfo service = app.getPackageManager().resolveService(new Intent(NotificationListenerService.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), 0).serviceInfo;
        // The service must be declared with the notification listener permission for the system to
        // bind it.
        assertEquals(List.of(NotificationListener.class.getName(), Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE),
                List.of(service.name, service.permission));
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        ((ShadowNotificationListenerService) Shadow.extract(listener)).addActiveNotification(notification("Lunch", "At noon?"));
        // A bind with the listener service action gets the framework's binder, not the local one.
        assertFalse(listener.onBind(new Intent(NotificationListenerService.SERVICE_INTERFACE)) instanceof NotificationListener.LocalBinder);
        ((NotificationListener.LocalBinder) listener.onBind(new Intent("local"))).getService().broadcastActiveNotifications();
        assertEquals(List.of(broadcast(1, "Lunch", "At noon?")), broadcasts());
    }
}
