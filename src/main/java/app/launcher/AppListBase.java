/*
 * Base for a Flutter-backed list of installed launchable apps, held in an insertion-ordered set
 * shared with subclasses. The constructor fixes the order: fields first, then registerReceiver,
 * then loadApps, both supplied by the subclass. Subclasses report changes over the MethodChannel
 * and look entries up through findApp.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AppListBase {
    public final MethodChannel channel;
    public final Context context;
    public final PackageManager packageManager;
    public Set<AppInfo> apps;

    public abstract AppInfo findApp(String packageName, int userId);

    /**
     * Returns a separate Set built from the current entries; getAppSet returns the live set that
     * subclasses change.
     */
    public final Set<AppInfo> getApps() {
        return CollectionsKt.toSet(this.apps);
    }

    public final MethodChannel getChannel() {
        return this.channel;
    }

    public final Context getContext() {
        return this.context;
    }

    public final Set<AppInfo> getAppSet() {
        return this.apps;
    }

    public final PackageManager getPackageManager() {
        return this.packageManager;
    }

    public abstract void loadApps();

    public abstract void registerReceiver();

    public AppListBase(Context context, MethodChannel channel) {
        this.context = context;
        this.channel = channel;
        PackageManager pm = context.getApplicationContext().getPackageManager();
        this.packageManager = pm;
        this.apps = new LinkedHashSet<>();
        // Both calls run inside the base constructor, before any subclass field initializers, so
        // overrides may only use the fields assigned above.
        registerReceiver();
        loadApps();
    }
}
