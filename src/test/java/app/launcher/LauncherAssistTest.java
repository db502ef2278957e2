/*
 * Robolectric tests of the launcher channel as Dart sees it: getApps, the change notifications,
 * getAppIcon and launchApp, plus AppListMonitor used directly on a channel of its own. Apps are
 * added through Dart.addApp, and LauncherApps events are raised on the shadow service. The main
 * looper is idled after each event so the pending callbacks run before the next check. Each app is
 * expected as a map of label, packageName and userId 0.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;

import com.torvavia.ultralauncher.Dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LauncherAssistTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the real LauncherApps service, used to raise package added and removed events.
     */
    private final ShadowLauncherApps launcherApps = shadowOf(context.getSystemService(LauncherApps.class));

    private static Map<String, Object> app(String label) {
        // The map expected for an app added with Dart.addApp, whose label equals its package name.
        return Map.of("label", "com.example." + label, "packageName", "com.example." + label, "userId", 0);
    }

    @Test
    public void listsTheInstalledAppsButItsOwn() {
        Dart.addApp("com.example.mail");
        // The launcher's own package is added too and must not be listed.
        Dart.addApp(context.getPackageName());
        Dart.addApp("com.example.maps");
        List<Map<String, Object>> apps = new Dart().call(Dart.LAUNCHER, "getApps").value();
        assertEquals(Set.of(app("mail"), app("maps")), Set.copyOf(apps));
        // The size check catches duplicates that the set comparison would hide.
        assertEquals(2, apps.size());
    }

    @Test
    public void reportsInstallsAndRemovals() {
        Dart dart = new Dart();
        Dart.addApp("com.example.mail");
        launcherApps.notifyPackageAdded("com.example.mail");
        // Idling the main looper lets the pending package callback run before getApps is asked
        // again.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(app("mail")), dart.call(Dart.LAUNCHER, "getApps").value());
        launcherApps.notifyPackageRemoved("com.example.mail");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), dart.call(Dart.LAUNCHER, "getApps").value());
        assertEquals(List.of("packageAdded", "packageRemoved"), dart.received.stream().map(call -> call.method).toList());
        // The removal carries the same app map that the listing showed.
        assertEquals(app("mail"), dart.received.get(1).arguments);
    }

    @Test
    public void monitorReportsPackageBroadcastsBelowLollipop() {
        BinaryMessenger messenger = new BinaryMessenger();
        List<MethodCall> received = new ArrayList<>();
        messenger.setDartListener("apps", received::add);
        // Built directly, which skips the API-level choice in the handler, and given its own
        // channel named apps.
        AppListMonitor monitor = new AppListMonitor(context, new MethodChannel(messenger, "apps"));
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(mail, launcher);
        // Each action is broadcast twice, yet only two calls are expected in all: one packageAdded
        // and one packageRemoved.
        for (String action : List.of(Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_ADDED,
                Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_REMOVED)) {
            context.sendBroadcast(new Intent(action, Uri.parse("package:com.example.mail")));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("packageAdded", "packageRemoved"), received.stream().map(call -> call.method).toList());
        // Here the label is the activity's class name rather than the package name.
        assertEquals(Map.of("label", "com.example.mail.Main", "packageName", "com.example.mail", "userId", 0),
                received.get(0).arguments);
        // After the removals the monitor's list is empty.
        assertTrue(monitor.getApps().isEmpty());
    }

    @Test
    public void givesAnAppsIconAtIconSize() {
        Dart.addApp("com.example.mail");
        Dart dart = new Dart();
        byte[] bytes = dart.call(Dart.LAUNCHER, "getAppIcon", "packageName", "com.example.mail", "userId", 0).value();
        Bitmap icon = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Icons come back square, at the size ImageUtils gives for this context.
        int size = ImageUtils.INSTANCE.getIconSize(context);
        assertEquals(List.of(size, size), List.of(icon.getWidth(), icon.getHeight()));
        // An unknown package gets findApp's error, read back as code, colon, message.
        assertEquals("error: No app com.example.nope for user 0",
                dart.call(Dart.LAUNCHER, "getAppIcon", "packageName", "com.example.nope", "userId", 0).await().error);
    }

    /**
     * Records each component passed to startMainActivity instead of starting anything.
     */
    @Implements(LauncherApps.class)
    public static class RecordingLauncherApps extends ShadowLauncherApps {
        static final List<ComponentName> started = new ArrayList<>();

        @Implementation
        protected void startMainActivity(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
            started.add(component);
        }
    }

    @Test
    @Config(shadows = RecordingLauncherApps.class)
    public void launchesAnApp() {
        Dart.addApp("com.example.mail");
        Dart dart = new Dart();
        // A userId is given, so launchApp goes through LauncherApps and the recording shadow sees
        // the component.
        assertEquals(true, dart.call(Dart.LAUNCHER, "launchApp", "packageName", "com.example.mail", "userId", 0).value());
        assertEquals(List.of(new ComponentName("com.example.mail", "com.example.mail.Main")), RecordingLauncherApps.started);
        assertEquals("error: No app com.example.nope for user 0",
                dart.call(Dart.LAUNCHER, "launchApp", "packageName", "com.example.nope", "userId", 0).await().error);
    }
}
