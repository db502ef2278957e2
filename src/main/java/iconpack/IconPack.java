package iconpack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import app.launcher.AppInfo;
import app.launcher.BitmapIconDrawable;
import app.launcher.ThemedIconDrawable;

import java.util.Map;

/**
 * An installed icon pack: its drawable for each component it maps, and the background,
 * foreground, mask and scale that theme the apps it does not map.
 */
public final class IconPack {
    public final Context context;
    public final Resources resources;
    public final String packageName;
    /**
     * Drawable names by "ComponentInfo{package/class}".
     */
    public final Map<String, String> drawables;
    public final String backgroundName;
    public final String foregroundName;
    public final String maskName;
    public final float scale;

    public IconPack(Context context, Resources resources, String packageName, Map<String, String> drawables,
                    String backgroundName, String foregroundName, String maskName, float scale) {
        this.context = context;
        this.resources = resources;
        this.packageName = packageName;
        this.drawables = drawables;
        this.backgroundName = backgroundName;
        this.foregroundName = foregroundName;
        this.maskName = maskName;
        this.scale = scale;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getBackgroundName() {
        return this.backgroundName;
    }

    public final String getForegroundName() {
        return this.foregroundName;
    }

    public final String getMaskName() {
        return this.maskName;
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * The pack's own icon for the app, else the app's icon in the pack's style when the pack has
     * one, else null.
     */
    public final Drawable getIcon(AppInfo appInfo) {
        String name = this.drawables.get("ComponentInfo{" + appInfo.getPackageName() + "/" + appInfo.getClassName() + "}");
        if (name != null) {
            int id = this.resources.getIdentifier(name, "drawable", this.packageName);
            Bitmap bitmap = id != 0 ? BitmapFactory.decodeResource(this.resources, id) : null;
            if (bitmap != null) {
                return new BitmapIconDrawable(bitmap);
            }
        }
        if (this.backgroundName != null || this.foregroundName != null || this.maskName != null) {
            return new ThemedIconDrawable(this.context, this, appInfo);
        }
        return null;
    }
}
