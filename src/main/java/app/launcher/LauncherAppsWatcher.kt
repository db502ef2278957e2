/*
 * Fills the shared appSet with launchable activities from every user profile that LauncherApps
 * reports, then keeps the set current through a LauncherApps callback. loadApps builds the
 * starting set, and registerReceiver attaches the callback. On install the callback adds an entry,
 * and on uninstall it removes one, each time sending the entry's map to the Flutter side over the
 * channel. The other callbacks only print.
 */
package app.launcher

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.LauncherApps
import android.os.UserHandle
import io.flutter.plugin.common.MethodChannel

@SuppressLint("NewApi")
class LauncherAppsWatcher(context: Context, channel: MethodChannel)
    : AppListBase(context, channel) {
    override fun loadApps() {
        val service = context.applicationContext.getSystemService(Context.LAUNCHER_APPS_SERVICE)
                as LauncherApps
        for (user in service.profiles) {
            // Passing null as the package asks for the launcher activities of every package in
            // this profile.
            for (info in service.getActivityList(null, user)) {
                // Skip this app's own launcher entry
                if (info.componentName.packageName != context.packageName) {
                    appSet.add(AppInfo(info, user))
                }
            }
        }
    }

    override fun registerReceiver() {
        val service = context.applicationContext.getSystemService(Context.LAUNCHER_APPS_SERVICE)
                as LauncherApps
        service.registerCallback(object : LauncherApps.Callback() {
            override fun onPackagesUnavailable(
                    packageNames: Array<out String>,
                    user: UserHandle,
                    replacing: Boolean) {
                println("onPackagesUnavailable::${packageNames.joinToString()}")
            }

            override fun onPackagesAvailable(
                    packageNames: Array<out String>,
                    user: UserHandle,
                    replacing: Boolean) {
                println("onPackagesAvailable::${packageNames.joinToString()}")
            }

            override fun onPackageAdded(packageName: String, user: UserHandle) {
                val info = service.getActivityList(
                        packageName,
                        user)
                // Only the first activity of the new package is recorded, and a package with no
                // launcher activity adds nothing and sends no message.
                if (info.isNotEmpty()) {
                    val app = AppInfo(info[0], user)
                    appSet.add(app)
                    channel.invokeMethod("packageAdded", app.toMap())
                }
            }

            override fun onPackageChanged(packageName: String, user: UserHandle) {
                println("onPackageChanged::$packageName#${user.hashCode()}")
            }

            override fun onPackageRemoved(packageName: String, user: UserHandle) {
                // The lookup compares user.hashCode(), so an entry is matched by the hash of its
                // handle, not by the handle itself.
                findApp(packageName, user.hashCode())?.let {
                    appSet.remove(it)
                    channel.invokeMethod("packageRemoved", it.toMap())
                }
            }
        })
    }

    override fun findApp(packageName: String, userHash: Int): AppInfo? {
        // Scans the whole set and returns the first entry matching both keys, or null.
        return appSet.find { it.packageName == packageName && it.user.hashCode() == userHash }
    }
}
