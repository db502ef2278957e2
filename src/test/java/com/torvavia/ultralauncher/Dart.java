/*
 * Plays the Flutter Dart side against a started MainActivity under Robolectric. Making a Dart
 * builds and sets up the activity and listens on the launcher channel for calls the app makes,
 * keeping them in received. call packs its arguments into a map and sends the call to the app's
 * handler, and the returned Reply collects the answer. The static helpers put fake apps and widget
 * providers into Robolectric's shadow system services. Reply.await runs the main looper so that
 * answers posted from other threads can arrive.
 */
package com.torvavia.ultralauncher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.os.Process;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

/**
 * Plays the Dart side of a started MainActivity: it calls the app's channels and keeps what the
 * app sends to it.
 */
public final class Dart {
    public static final String LAUNCHER = "dev.desol.launcher_assist";
    public static final String WIDGETS = "widget_host_plugin";

    /**
     * setup() runs the activity through create, start and resume. This field must come before
     * activity, which reads it.
     */
    public final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = controller.get();
    /**
     * Only calls on the LAUNCHER channel land here, in the order they arrive. The app's calls on
     * WIDGETS find no listener and are dropped.
     */
    public final List<MethodCall> received = new ArrayList<>();

    public Dart() {
        activity.getFlutterEngine().getBinaryMessenger().setDartListener(LAUNCHER, received::add);
    }

    public Reply call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> args = new LinkedHashMap<>();
        // Arguments come in key/value pairs: ("packageName", "com.example.mail", "userId", 0)
        // gives {packageName=com.example.mail, userId=0}. An odd count throws
        // ArrayIndexOutOfBoundsException, and a key that is not a String throws
        // ClassCastException. With no pairs, the call gets an empty map, not null.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Reply reply = new Reply();
        // The messenger runs the handler on this thread, so the reply may already be done on
        // return. A handler that answers from another thread is only seen later, through await.
        activity.getFlutterEngine().getBinaryMessenger().send(channel, new MethodCall(method, args), reply);
        return reply;
    }

    /** Installs a launcher activity, named after the package, for the current user. */
    public static LauncherActivityInfo addApp(String packageName) {
        ActivityInfo activityInfo = new ActivityInfo();
        activityInfo.packageName = packageName;
        activityInfo.name = packageName + ".Main";
        activityInfo.applicationInfo = new ApplicationInfo();
        activityInfo.applicationInfo.packageName = packageName;
        Context context = RuntimeEnvironment.getApplication();
        // The LauncherActivityInfo constructor is not public, so it is called by reflection.
        // "com.example.mail" gives the activity "com.example.mail.Main".
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(activityInfo, null, Process.myUserHandle())));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
        return info;
    }

    /** Installs a widget provider of the app's own, with its logo as icon and, if asked, as preview. */
    public static void addWidgetProvider(String className, boolean preview, boolean configure) {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        // The component uses the application's package, so "ClockWidget" is resolved within the
        // app itself.
        info.provider = new ComponentName(context, className);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = context.getPackageName();
        info.providerInfo.name = className;
        info.providerInfo.nonLocalizedLabel = className + " label";
        info.providerInfo.applicationInfo = context.getApplicationInfo();
        info.providerInfo.icon = R.drawable.launch_logo;
        // A preview of 0 means the provider has no preview image.
        info.previewImage = preview ? R.drawable.launch_logo : 0;
        // With configure set, "ClockWidget" gets "ClockWidgetSettings" as its configuration
        // activity.
        info.configure = configure ? new ComponentName(context, className + "Settings") : null;
        info.minWidth = 110;
        shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info);
    }

    /** The app's answer to one call. */
    public static final class Reply implements MethodChannel.Result {
        public boolean done;
        public Object value;
        public String error;

        @Override
        public void success(Object result) {
            done = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // The message is "code: message", so notImplemented gives "notImplemented: null".
            done = true;
            error = errorCode + ": " + errorMessage;
        }

        @Override
        public void notImplemented() {
            error("notImplemented", null, null);
        }

        /** Runs the main looper until the answer has come. */
        public Reply await() {
            // Idles the main looper and parks for 5 ms on each pass, for up to 10 seconds of wall
            // time.
            for (long end = System.nanoTime() + 10_000_000_000L; !done && System.nanoTime() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                LockSupport.parkNanos(5_000_000L);
            }
            // A call that is still unanswered fails the test here with "no answer".
            assertTrue("no answer", done);
            return this;
        }

        /** The successful answer. */
        @SuppressWarnings("unchecked")
        public <T> T value() {
            await();
            // A null success passes this check. The cast is unchecked, so a wrong T only fails
            // where the caller uses the value.
            assertNull(error);
            return (T) value;
        }
    }
}
