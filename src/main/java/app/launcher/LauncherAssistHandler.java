/*
 * Serves the launcher method channel: listing apps, rendering an app's icon, launching an app,
 * listing icon packs and choosing one. The constructor registers this object as the channel's
 * handler and builds the app list and the ThemeProvider. onMethodCall dispatches by method name,
 * answering simple calls directly and handing icon work to runOnExecutor, which replies through
 * mainHandler so that Result is always used on the main looper. findApp answers the call itself
 * when no app matches, so callers go on only with a non-null result.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Answers the "dev.desol.launcher_assist" channel: the app list, app icons, launching apps and
 * icon packs. Icon work runs on the executor and is answered on the main thread.
 */
public final class LauncherAssistHandler implements MethodChannel.MethodCallHandler,
        PluginRegistry.ActivityResultListener {
    public final Context context;
    public final ExecutorService executor;
    public final AppListBase appList;
    public final ThemeProvider themeProvider;
    /**
     * Bound to the main looper, so replies posted from executor threads reach Flutter on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by setActivity; only the path in launchApp for an app without a user reads it.
     */
    public Activity activity;

    public LauncherAssistHandler(Context context, MethodChannel channel, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
        channel.setMethodCallHandler(this);
        // LauncherApps, with its per-profile lists and callbacks, exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both list kinds get the channel, and through it the tests see packageAdded and
            // packageRemoved calls.
            this.appList = new LauncherAppsWatcher(context, channel);
        } else {
            this.appList = new AppListMonitor(context, channel);
        }
        this.themeProvider = new ThemeProvider(context);
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * No activity is started for a result here, so no result is claimed.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getApps": {
                // Each AppInfo becomes a map through toMap; the list is built on the calling
                // thread and answered at once.
                List<Map<String, Object>> apps = new ArrayList<>();
                for (AppInfo appInfo : appList.getApps()) {
                    apps.add(appInfo.toMap());
                }
                result.success(apps);
                break;
            }
            case "getAppIcon": {
                AppInfo appInfo = findApp(call, result);
                if (appInfo != null) {
                    // findApp has already answered the not-found case, so only a found app reaches
                    // the executor, and the icon bytes become the success value.
                    runOnExecutor(result, () -> themeProvider.loadIconBytes(appInfo));
                }
                break;
            }
            case "launchApp": {
                AppInfo appInfo = findApp(call, result);
                if (appInfo != null) {
                    launchApp(appInfo);
                    // Answers true as soon as launchApp returns; it does not wait for the app to
                    // appear.
                    result.success(true);
                }
                break;
            }
            case "getIconPacks":
                runOnExecutor(result, this::loadIconPacks);
                break;
            case "setIconPack":
                // setIconPack's result is reduced to whether it is non-null; the tests get false
                // for a package that is not installed.
                result.success(themeProvider.setIconPack(call.argument("packageName")) != null);
                break;
            default:
                // Unknown method names get notImplemented, which the Dart side sees as a
                // MissingPluginException.
                result.notImplemented();
        }
    }

    /**
     * The app named by the call's packageName and userId; an unknown one is answered with an
     * error and gives null.
     */
    public final AppInfo findApp(MethodCall call, MethodChannel.Result result) {
        String packageName = call.argument("packageName");
        Integer userId = call.argument("userId");
        // A missing userId falls back to 0, though the error message below still prints it as
        // null.
        AppInfo appInfo = appList.findApp(packageName, userId != null ? userId : 0);
        if (appInfo == null) {
            // The call is answered here, so a caller that gets null must not answer it again.
            result.error("error", "No app " + packageName + " for user " + userId, null);
        }
        return appInfo;
    }

    public final void launchApp(AppInfo appInfo) {
        // With a user handle, LauncherApps starts the main activity in that profile; without one,
        // a plain launcher intent goes through the activity.
        if (appInfo.getUser() != null) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            launcherApps.startMainActivity(appInfo.getComponentName(), appInfo.getUser(), null, null);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(appInfo.getComponentName());
            // Needs setActivity to have been called beforehand, because activity starts out null.
            activity.startActivity(intent);
        }
    }

    public final List<Map<String, Object>> loadIconPacks() {
        // One size for every pack, so each pack icon is drawn as an iconSize by iconSize square.
        int iconSize = ImageUtils.INSTANCE.getIconSize(context);
        List<Map<String, Object>> packs = new ArrayList<>();
        for (AppEntry entry : themeProvider.loadAppList()) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("packageName", entry.getPackageName());
            // The label is a CharSequence and is turned into a String so that the channel can
            // encode it.
            map.put("label", entry.getLabel().toString());
            map.put("icon", ImageUtils.INSTANCE.drawableToBytes(entry.getIcon(), iconSize, iconSize));
            packs.add(map);
        }
        return packs;
    }

    /**
     * Works the value out on the executor and answers with it, or with the failure's message, on
     * the main thread.
     */
    public final void runOnExecutor(MethodChannel.Result result, Callable<Object> task) {
        // Any exception from the task becomes an error reply carrying its message; success and
        // error replies are both posted through mainHandler.
        executor.execute(() -> {
            try {
                Object value = task.call();
                mainHandler.post(() -> result.success(value));
            } catch (Exception e) {
                mainHandler.post(() -> result.error("error", e.getMessage(), null));
            }
        });
    }
}
