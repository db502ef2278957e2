/*
 * Describes one launchable activity: its label, icon, package, class and, when known, the user
 * profile it belongs to. It can be built from a ResolveInfo or from a LauncherActivityInfo, and
 * only the second sets a user. toMap gives the form sent to the Flutter side. Equality and hashing
 * use package, class and user, so sets of AppInfo keep one entry per activity per profile.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.DisplayMetrics;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AppInfo {
    public String label;
    public String packageName;
    public String className;
    public Drawable icon;
    public UserHandle user;

    public AppInfo(PackageManager pm, ResolveInfo info) {
        this.icon = info.loadIcon(pm);
        this.label = info.loadLabel(pm).toString();
        this.packageName = info.activityInfo.packageName;
        this.className = info.activityInfo.name;
    }

    public AppInfo(LauncherActivityInfo info, UserHandle userHandle) {
        // The extra-extra-extra-high density constant asks for the largest icon variant so later
        // scaling only shrinks it.
        this.icon = info.getIcon(DisplayMetrics.DENSITY_XXXHIGH);
        this.label = info.getLabel().toString();
        this.packageName = info.getComponentName().getPackageName();
        this.className = info.getComponentName().getClassName();
        this.user = userHandle;
    }

    /**
     * userId is the user handle's hashCode, or 0 when no user is set. Entries built from a
     * ResolveInfo therefore always report userId 0.
     */
    public final Map<String, Object> toMap() {
        return MapsKt.mapOf(
                TuplesKt.to("label", this.label),
                TuplesKt.to("packageName", this.packageName),
                TuplesKt.to("userId", this.user != null ? this.user.hashCode() : 0)
        );
    }

    public final String getClassName() {
        return this.className;
    }

    public final ComponentName getComponentName() {
        return new ComponentName(this.packageName, this.className);
    }


    public final Drawable getIcon() {
        return this.icon;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final UserHandle getUser() {
        return this.user;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) obj;
            if (Intrinsics.areEqual(this.packageName, appInfo.packageName) && Intrinsics.areEqual(this.className, appInfo.className) && Intrinsics.areEqual(this.user, appInfo.user)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, keeping the two consistent;
        // packageName and className must be non-null or this throws.
        int hashCode = ((this.packageName.hashCode() * 31) + this.className.hashCode()) * 31;
        UserHandle userHandle = this.user;
        return hashCode + (userHandle != null ? userHandle.hashCode() : 0);
    }
}
