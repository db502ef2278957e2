/*
 * Bridges Android app widget hosting to Flutter over the "widget_host_plugin" method channel.
 * onAttachedToEngine creates the static AppWidgetManager and AppWidgetHost that every other method
 * reads, so it must run first; the null checks throw if it has not. bindWidget runs on the calling
 * thread and may start system activities. pendingResult keeps its reply until onActivityResult,
 * configureWidget or finishPendingResult completes it. Every other call is run by MethodCallTask
 * on the executor. Providers are found by class name and returned as maps or image bytes, and the
 * activity callbacks keep the activity field current and start and stop the host listening.
 */
package app.widget.host;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class WidgetHostPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
        PluginRegistry.ActivityResultListener {
    /**
     * Four worker threads run MethodCallTask, so up to four non-bind calls can execute at once.
     * The pool is shut down when the engine detaches.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Set to the application context on engine attach and read by the icon, preview and label
     * lookups.
     */
    public Context context;
    /**
     * Null between detach and reattach. bindWidget and configureWidget need it to start system
     * activities.
     */
    public Activity activity;
    public MethodChannel channel;
    /**
     * Reply for the single bind in progress, where non-null means a bind is waiting.
     * finishPendingResult, the cancel branch of onActivityResult and the no-activity failures
     * clear it so another bind can start.
     */
    public MethodChannel.Result pendingResult;

    /**
     * Static, so every plugin instance in the process shares one manager and host, and a later
     * engine attach replaces both.
     */
    public static AppWidgetManager appWidgetManager;
    public static AppWidgetHost appWidgetHost;

    public static final Companion Companion = new Companion();

    /**
     * Named after the nested Companion class, so the logger name is "Companion".
     */
    public static final Logger logger = Logger.getLogger(Companion.getClass().getSimpleName());

    /**
     * Each getter returns the shared static or throws UninitializedPropertyAccessException naming
     * the field when onAttachedToEngine has not run yet.
     */
    public static final class Companion {
        public final AppWidgetManager getAppWidgetManager() {
            AppWidgetManager appWidgetManager = WidgetHostPlugin.appWidgetManager;
            if (appWidgetManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
                throw null;
            }
            return appWidgetManager;
        }

        public final AppWidgetHost getAppWidgetHost() {
            AppWidgetHost appWidgetHost = WidgetHostPlugin.appWidgetHost;
            if (appWidgetHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetHost");
                throw null;
            }
            return appWidgetHost;
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "widget_host_plugin");
        channel.setMethodCallHandler(this);
        Context applicationContext = flutterPluginBinding.getApplicationContext();
        context = applicationContext;
        appWidgetManager = AppWidgetManager.getInstance(applicationContext);
        // ResourceIds.APPWIDGET_HOST_ID is the host id under which the system records the widget
        // ids this plugin allocates and deletes.
        appWidgetHost = new AppWidgetHost(applicationContext, ResourceIds.APPWIDGET_HOST_ID);
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("AppWidget", new AppWidgetViewFactory());
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        // bindWidget is handled here, not on the executor, because it may start an activity and it
        // replies later through pendingResult.
        if (Intrinsics.areEqual(call.method, "bindWidget")) {
            bindWidget(call, result);
        } else {
            // Everything except binding runs off the main thread; results are posted back to it
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(new MethodCallTask(this, call, handler, result));
        }
    }

    /**
     * The call is not read. It builds one map per installed provider, in the manager's order. An
     * empty list is still non-null, so MethodCallTask sends it as a success.
     */
    public final List<Object> getWidgetsInfo(MethodCall call) {
        AppWidgetManager appWidgetManager = WidgetHostPlugin.appWidgetManager;
        if (appWidgetManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
            throw null;
        }
        Iterable<AppWidgetProviderInfo> installedProviders = appWidgetManager.getInstalledProviders();
        // Presizes with the provider count when the iterable is a Collection, or with 10
        // otherwise.
        ArrayList<Object> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(installedProviders, 10));
        for (AppWidgetProviderInfo info : installedProviders) {
            result.add(providerInfoToMap(info));
        }
        return result;
    }

    /**
     * Finds a provider by comparing only the component class name, so when two packages share a
     * class name the first in the list wins. The icon is requested at the screen's densityDpi, for
     * example 420 on a 420 dpi display.
     */
    public final byte[] loadProviderIcon(MethodCall call) {
        String clsName = call.argument("providerClassName");
        if (clsName == null) {
            throw new IllegalArgumentException("Parameter providerClassName is required");
        }
        AppWidgetManager appWidgetManager = WidgetHostPlugin.appWidgetManager;
        if (appWidgetManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
            throw null;
        }
        Iterable<AppWidgetProviderInfo> installedProviders = appWidgetManager.getInstalledProviders();
        AppWidgetProviderInfo info = null;
        for (AppWidgetProviderInfo it : installedProviders) {
            ComponentName componentName = it.provider;
            if (Intrinsics.areEqual(componentName.getClassName(), clsName)) {
                info = it;
                break;
            }
        }
        // MethodCallTask catches this and sends its message as the error.
        if (info == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Drawable drawable = info.loadIcon(context, dm.densityDpi);
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot find icon for providerClassName = " + clsName);
        }

        // The drawable is handed to DrawableConverter with its optional arguments left null, and
        // the bytes it returns are sent back.
        return DrawableConverter.toWebpBytes$default(DrawableConverter.INSTANCE, drawable, null, null, 6, null);
    }

    /**
     * The id must arrive as an Integer. Deleting it frees the widget id in this host.
     */
    public final boolean removeWidget(MethodCall call) {
        Integer id = call.argument("id");
        if (id == null) {
            throw new IllegalArgumentException("Parameter id is required");
        }
        AppWidgetHost appWidgetHost = WidgetHostPlugin.appWidgetHost;
        if (appWidgetHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetHost");
            throw null;
        }
        appWidgetHost.deleteAppWidgetId(id);
        logger.info("AppWidget " + id + " removed");
        return true;
    }

    /**
     * Maps each still-bound widget id to its provider class name. For example, ids [3, 7] where
     * both belong to class X and 9 is unknown give {X: 7}. A later id for the same class replaces
     * the earlier value.
     */
    public final Map<String, Integer> restoreWidgets(MethodCall call) {
        List<Number> widgetIds = call.argument("widgetIds");
        if (widgetIds == null) {
            throw new IllegalArgumentException("Parameter widgetIds is required");
        }
        Map<String, Integer> map = new LinkedHashMap<>();
        for (Number item : widgetIds) {
            // Channel numbers may arrive as Integer or Long, so both are read through Number.
            int id = item.intValue();
            AppWidgetProviderInfo info;
            try {
                AppWidgetManager appWidgetManager = WidgetHostPlugin.appWidgetManager;
                if (appWidgetManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
                    throw null;
                }

                // Any throwable here is swallowed, and a null info also drops the id from the map.
                info = appWidgetManager.getAppWidgetInfo(id);
            } catch (Throwable th) {
                // Any failure simply skips this widget id
                info = null;
            }
            if (info != null) {
                ComponentName componentName = info.provider;
                String className = componentName.getClassName();
                map.put(className, id);
            }
        }
        return map;
    }

    /**
     * Uses the same class-name lookup as loadProviderIcon and returns the single provider's map.
     */
    public final Map<String, Object> getWidgetInfo(MethodCall call) {
        String clsName = call.argument("providerClassName");
        if (clsName == null) {
            throw new IllegalArgumentException("Parameter providerClassName is required");
        }

        AppWidgetManager appWidgetManager = WidgetHostPlugin.appWidgetManager;
        if (appWidgetManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
            throw null;
        }
        Iterable<AppWidgetProviderInfo> installedProviders = appWidgetManager.getInstalledProviders();

        AppWidgetProviderInfo info = null;
        for (AppWidgetProviderInfo it : installedProviders) {
            ComponentName componentName = it.provider;
            if (Intrinsics.areEqual(componentName.getClassName(), clsName)) {
                info = it;
                break;
            }
        }
        if (info == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        return providerInfoToMap(info);
    }

    /**
     * Same lookup and density as loadProviderIcon, but loads the provider's preview image.
     * Providers without one fail with IllegalArgumentException.
     */
    public final byte[] loadWidgetPreview(MethodCall call) {
        String clsName = call.argument("providerClassName");
        if (clsName == null) {
            throw new IllegalArgumentException("Parameter providerClassName is required");
        }
        AppWidgetManager appWidgetManager = WidgetHostPlugin.appWidgetManager;
        if (appWidgetManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
            throw null;
        }
        Iterable<AppWidgetProviderInfo> installedProviders = appWidgetManager.getInstalledProviders();

        AppWidgetProviderInfo info = null;
        for (AppWidgetProviderInfo it : installedProviders) {
            ComponentName componentName = it.provider;
            if (Intrinsics.areEqual(componentName.getClassName(), clsName)) {
                info = it;
                break;
            }
        }
        if (info == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Drawable drawable = info.loadPreviewImage(context, dm.densityDpi);
        if (drawable == null) {
            throw new IllegalArgumentException("Cannot find preview for providerClassName = " + clsName);
        }
        return DrawableConverter.toWebpBytes$default(DrawableConverter.INSTANCE, drawable, null, null, 6, null);
    }

    /**
     * Allocates a widget id for the named provider and binds it, either directly or after a system
     * confirmation. It then runs the provider's configuration activity if it has one. The reply
     * arrives later through pendingResult.
     */
    public final void bindWidget(MethodCall call, MethodChannel.Result result) {
        // Only one bind can be outstanding. A second call is answered at once, and the first keeps
        // the slot.
        if (pendingResult != null) {
            result.error("error", "Still waiting for the previous result", null);
            return;
        }

        String clsName = call.argument("providerClassName");
        if (clsName == null) {
            // These exceptions leave onMethodCall before pendingResult is set or result is
            // answered.
            throw new IllegalArgumentException("Parameter providerClassName is required");
        }

        AppWidgetManager appWidgetManager = WidgetHostPlugin.appWidgetManager;
        if (appWidgetManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
            throw null;
        }
        Iterable<AppWidgetProviderInfo> iterable = appWidgetManager.getInstalledProviders();

        AppWidgetProviderInfo info = null;
        for (AppWidgetProviderInfo it : iterable) {
            ComponentName componentName = it.provider;
            if (Intrinsics.areEqual(componentName.getClassName(), clsName)) {
                info = it;
                break;
            }
        }

        if (null == info) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        AppWidgetHost appWidgetHost = WidgetHostPlugin.appWidgetHost;
        if (appWidgetHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetHost");
            throw null;
        }
        // Taken only once the provider is found, so a failed lookup leaves later binds free.
        pendingResult = result;
        // The id is allocated before permission is known. It is deleted again on cancel or when
        // there is no activity.
        int allocateAppWidgetId = appWidgetHost.allocateAppWidgetId();

        // The same intent serves as the system bind request and as the data configureWidget reads
        // the id from.
        Intent bindAppWidgetIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
        bindAppWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, allocateAppWidgetId);
        bindAppWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
        bindAppWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.getProfile());

        AppWidgetManager appWidgetManager2 = WidgetHostPlugin.appWidgetManager;
        if (appWidgetManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
            throw null;
        }
        // Without bind permission the user has to confirm the binding in a system dialog
        if (appWidgetManager2.bindAppWidgetIdIfAllowed(allocateAppWidgetId, info.provider)) {
            // The intent is passed straight on, so configureWidget reads the new id from its
            // extras without an activity round trip.
            configureWidget(bindAppWidgetIntent);
        } else {
            Activity activity = this.activity;
            if (activity != null) {
                // The user's answer comes back through onActivityResult with
                // REQUEST_PICK_APPWIDGET.
                activity.startActivityForResult(bindAppWidgetIntent, ResourceIds.REQUEST_PICK_APPWIDGET);
            } else {
                // No activity can ask the user, so the id is freed and the call fails now.
                appWidgetHost.deleteAppWidgetId(allocateAppWidgetId);
                pendingResult = null;
                result.error("error", "No activity to ask for the binding", null);
            }
        }
    }

    /**
     * Returns the application label for a package, or null when any throwable is raised while
     * looking it up, such as for an uninstalled package.
     */
    public final String getAppLabel(String packageName) {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Context applicationContext = context.getApplicationContext();
        PackageManager packageManager = applicationContext.getPackageManager();
        ApplicationInfo it;
        try {
            it = packageManager.getApplicationInfo(packageName, 0);
        } catch (Throwable th) {
            it = null;
        }
        return it != null ? packageManager.getApplicationLabel(it).toString() : null;
    }

    /**
     * The LinkedHashMap keeps key insertion order. The sizes and modes are the provider's raw int
     * fields, label is the CharSequence from loadLabel, and packageLabel may be null.
     */
    public final Map<String, Object> providerInfoToMap(AppWidgetProviderInfo info) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("providerClassName", info.provider.getClassName());
        map.put("label", info.loadLabel(context.getPackageManager()));

        map.put("autoAdvanceViewId", info.autoAdvanceViewId);
        map.put("initialLayout", info.initialLayout);
        map.put("minHeight", info.minHeight);
        map.put("minWidth", info.minWidth);
        map.put("resizeMode", info.resizeMode);
        map.put("widgetCategory", info.widgetCategory);
        map.put("minResizeWidth", info.minResizeWidth);
        map.put("minResizeHeight", info.minResizeHeight);
        map.put("packageName", info.provider.getPackageName());
        String packageName = info.provider.getPackageName();
        map.put("packageLabel", getAppLabel(packageName));
        return map;
    }

    /**
     * Reads the widget id from the intent, or -1 if it is absent. If the provider declares a
     * configure activity, it starts that activity and returns, leaving pendingResult for
     * onActivityResult. Otherwise it finishes the bind at once. A null intent does nothing.
     */
    public final void configureWidget(Intent data) {
        if (data != null) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            AppWidgetManager appWidgetManager = WidgetHostPlugin.appWidgetManager;
            if (appWidgetManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetManager");
                throw null;
            }
            AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
            // When the manager returns null for the id, the configure step is skipped and the id
            // is still reported through finishPendingResult.
            if (appWidgetInfo != null) {
                ComponentName it = appWidgetInfo.configure;
                // Widgets with a configuration activity are finished once it returns
                if (null != it) {
                    AppWidgetHost appWidgetHost = WidgetHostPlugin.appWidgetHost;
                    if (appWidgetHost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetHost");
                        throw null;
                    }
                    Activity activity = this.activity;
                    if (activity == null) {
                        // The call fails with the exception; the slot is freed for later binds.
                        pendingResult = null;
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Flags are 0 and options null. The outcome arrives as
                    // REQUEST_CREATE_APPWIDGET in onActivityResult.
                    appWidgetHost.startAppWidgetConfigureActivityForResult(activity, appWidgetId, 0,
                            ResourceIds.REQUEST_CREATE_APPWIDGET, null);
                    return;
                }
            }
            finishPendingResult(data);
        }
    }

    /**
     * Completes the waiting bind. An intent whose id extra is 42 gives success(42), one without
     * the extra gives success(-1), and a null intent gives the "Data is null" error. Either way
     * pendingResult is cleared.
     */
    public final void finishPendingResult(Intent data) {
        if (data != null) {
            int appWidgetId =
                    data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
            MethodChannel.Result result = pendingResult;
            if (result != null) {
                result.success(appWidgetId);
            }
            if (data != null) {
                pendingResult = null;
                return;
            }
        }
        MethodChannel.Result result2 = pendingResult;
        if (result2 != null) {
            result2.error("error", "Data is null", null);
        }
        pendingResult = null;
    }

    /**
     * Stops dispatching new calls and shuts the executor down. Tasks already submitted still run
     * and post their replies. The static manager and host are left in place.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
            executor.shutdown();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
    }

    /**
     * Starts the host listening for widget updates while an activity is attached. It needs
     * appWidgetHost, so the engine attach must come first.
     */
    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        AppWidgetHost appWidgetHost = WidgetHostPlugin.appWidgetHost;
        if (appWidgetHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetHost");
            throw null;
        }
        appWidgetHost.startListening();
        this.activity = activityPluginBinding.getActivity();
        activityPluginBinding.addActivityResultListener(this);
    }

    /**
     * Only the activity is dropped. The host keeps listening and a waiting bind keeps
     * pendingResult across the change.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
        // Results of a bind or configure started before the change come through the new binding.
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivity() {
        AppWidgetHost appWidgetHost = WidgetHostPlugin.appWidgetHost;
        if (appWidgetHost == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetHost");
            throw null;
        }
        // Pairs with startListening in onAttachedToActivity.
        appWidgetHost.stopListening();
        this.activity = null;
    }

    /**
     * Routes results of the two requests this plugin starts. On OK, a bind confirmation moves on
     * to configuration and a finished configuration completes the reply. A cancel of either one
     * fails the reply. It returns true only for results it handled.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ResourceIds.REQUEST_PICK_APPWIDGET) {
                configureWidget(data);
            } else if (requestCode == ResourceIds.REQUEST_CREATE_APPWIDGET) {
                finishPendingResult(data);
            } else {
                return false;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && (requestCode == ResourceIds.REQUEST_PICK_APPWIDGET
                || requestCode == ResourceIds.REQUEST_CREATE_APPWIDGET)) {
            // The allocated id is deleted only when the returned intent carries it.
            if (data != null) {
                int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    AppWidgetHost appWidgetHost = WidgetHostPlugin.appWidgetHost;
                    if (appWidgetHost == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAppWidgetHost");
                        throw null;
                    }
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
            MethodChannel.Result result = pendingResult;
            if (result != null) {
                result.error("error", "User did not choose anything", null);
            }
            pendingResult = null;
        } else {
            // Other result codes, and cancels of requests this plugin did not start, are left to
            // other listeners.
            return false;
        }
        return true;
    }


}
