/*
 * Holds one selectable icon pack: its display icon and label plus the IconPack it wraps. The
 * ResolveInfo constructor loads the icon and label through the PackageManager and hands them to
 * the second constructor.
 */
package app.launcher;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import iconpack.IconPack;

public final class AppEntry {
    public Drawable icon;
    public CharSequence label;
    public String packageName;
    public IconPack iconPack;

    public AppEntry(IconPack iconPack, ResolveInfo resolveInfo, PackageManager pm) {
        this(iconPack, resolveInfo.loadIcon(pm), resolveInfo.loadLabel(pm));
    }

    public AppEntry(IconPack iconPack, Drawable drawable, CharSequence charSequence) {
        this.iconPack = iconPack;
        // The package name comes from the icon pack itself, not from the resolved activity.
        this.packageName = iconPack.getPackageName();
        this.label = charSequence;
        this.icon = drawable;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final CharSequence getLabel() {
        return this.label;
    }
}
