/*
 * Finds installed icon packs and turns app icons into bytes, using the selected pack when one is
 * set. loadAppList merges the activities that answer four known launcher theme intents into one
 * entry per package. setIconPack loads the chosen pack into shared state that loadIconBytes reads,
 * falling back to the app's own icon when no pack is set or the pack has no icon for that app.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import iconpack.IconPack;
import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ThemeProvider {
    public final Context context;
    public IconPack iconPack;

    public ThemeProvider(Context context) {
        this.context = context;
    }

    public final IconPack getIconPack() {
        return this.iconPack;
    }

    public final byte[] loadIconBytes(AppInfo appInfo) {
        IconPack ip = getIconPack();
        Drawable drawable = ip != null ? ip.getIcon(appInfo) : null;
        // The size suits the screen's density and is used for both width and height.
        int iconSize = ImageUtils.INSTANCE.getIconSize(this.context);
        if (drawable == null) {
            drawable = appInfo.getIcon();
        }
        return ImageUtils.INSTANCE.drawableToBytes(drawable, iconSize, iconSize);
    }

    public final List<AppEntry> loadAppList() {
        PackageManager packageManager = this.context.getPackageManager();
        Map<String, AppEntry> iconPacks = new LinkedHashMap<>();
        List<ResolveInfo> themeActivities = packageManager.queryIntentActivities(new Intent("com.novalauncher.THEME"), 0);
        // Results of the four theme intents are merged; one package often answers several of them.
        themeActivities.addAll(packageManager.queryIntentActivities(new Intent("org.adw.launcher.icons.ACTION_PICK_ICON"), 0));
        themeActivities.addAll(packageManager.queryIntentActivities(new Intent("com.dlto.atom.launcher.THEME"), 0));
        themeActivities.addAll(packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("com.anddoes.launcher.THEME"), 0));
        for (ResolveInfo resolveInfo : themeActivities) {
            // The first activity found for a package wins, so later duplicates are skipped, while
            // a package whose pack fails to load can be tried again on a later match.
            if (!iconPacks.containsKey(resolveInfo.activityInfo.packageName)) {
                IconPack ip = IconPackLoader.INSTANCE.loadIconPack(this.context, resolveInfo.activityInfo.packageName);
                if (ip != null) {
                    iconPacks.put(resolveInfo.activityInfo.packageName, new AppEntry(ip, resolveInfo, packageManager));
                }
            }
        }
        // LinkedHashMap keeps the order in which packages were first found.
        return CollectionsKt.toList(iconPacks.values());
    }

    public final IconPack setIconPack(String packageName) {
        // Whatever loadIconPack returns is stored; a null result clears the selection, and
        // loadIconBytes then uses each app's own icon.
        this.iconPack = IconPackLoader.INSTANCE.loadIconPack(this.context, packageName);
        return getIconPack();
    }
}
