/*
 * Keeps the app set in step with package install and removal broadcasts and reports each change to
 * Flutter. loadApps fills the set from every LAUNCHER activity except this app's own. A broadcast
 * receiver routes added and removed packages to onPackageAdded and onPackageRemoved, which look
 * entries up by package name through findApp, update the shared set, then send "packageAdded" or
 * "packageRemoved" with the entry's map.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Iterator;
import java.util.List;

public final class AppListMonitor extends AppListBase {
    public AppListMonitor(Context context, MethodChannel channel) {
        super(context, channel);
    }

    public final void onPackageAdded(Intent intent) {
        String dataString = intent.getDataString();
        if (dataString != null) {
            // Broadcast data is a "package:<name>" URI string, so removing the scheme prefix
            // leaves the bare package name.
            String packageName = StringsKt.replace(dataString, "package:", "", false);
            // Already tracked packages are left alone; the userId argument is not used by this
            // lookup.
            if (findApp(packageName, 0) == null) {
                PackageManager packageManager = getPackageManager();
                // Packages without a launchable activity, such as libraries or services, get no
                // launch intent and are skipped.
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    ResolveInfo resolveActivity = getPackageManager().resolveActivity(launchIntentForPackage, 0);
                    if (resolveActivity != null) {
                        AppInfo appInfo = new AppInfo(getPackageManager(), resolveActivity);
                        getAppSet().add(appInfo);
                        getChannel().invokeMethod("packageAdded", appInfo.toMap());
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // A package broadcast with no data URI ends here with a NullPointerException.
        throw new NullPointerException();
    }

    public final void onPackageRemoved(Intent intent) {
        String packageName;
        String dataString = intent.getDataString();
        // With no data the name falls back to "", which matches no tracked package, so nothing is
        // removed or reported.
        if (dataString == null || (packageName = StringsKt.replace(dataString, "package:", "", false)) == null) {
            packageName = "";
        }
        AppInfo foundApp = findApp(packageName, 0);
        if (foundApp != null) {
            getAppSet().remove(foundApp);
            getChannel().invokeMethod("packageRemoved", foundApp.toMap());
        }
    }

    @Override
    public void loadApps() {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> queryIntentActivities = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : queryIntentActivities) {
            // The launcher itself is left out of its own app list.
            if (!Intrinsics.areEqual(resolveInfo.activityInfo.packageName, getContext().getPackageName())) {
                getAppSet().add(new AppInfo(getPackageManager(), resolveInfo));
            }
        }
    }

    @Override
    public AppInfo findApp(String packageName, int userId) {
        // Linear scan that returns the first entry with this package; a package with several
        // launcher activities only ever yields one of them.
        Iterator<AppInfo> it = getAppSet().iterator();
        while (it.hasNext()) {
            AppInfo next = it.next();
            if (Intrinsics.areEqual(next.getPackageName(), packageName)) {
                return next;
            }
        }
        return null;
    }

    @Override
    public void registerReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    // PACKAGE_CHANGED also matches the filter below, but neither branch handles
                    // it, so such broadcasts do nothing.
                    if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                        onPackageAdded(intent);
                    } else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
                        onPackageRemoved(intent);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_CHANGED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: data URI, and an IntentFilter with actions but no
        // data scheme would not match them.
        filter.addDataScheme("package");
        getContext().registerReceiver(receiver, filter);
    }
}
