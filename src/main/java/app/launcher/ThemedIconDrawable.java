/*
 * Builds a themed app icon from an icon pack's background, mask and foreground drawables. The
 * constructor resolves the pack's Resources and loads whichever of those parts the pack names; the
 * pack scale is used only if at least one is named. Each draw paints the background, then a
 * freshly rendered icon, then the foreground, all stretched to the current bounds. createIcon
 * scales the app icon around the centre and cuts it with the mask.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import iconpack.IconPack;

@SuppressLint("NewApi")
public final class ThemedIconDrawable extends Drawable {

    public final Context context;
    public Drawable background;
    public Drawable foreground;
    public final Drawable icon;
    public final IconPack iconPack;
    public Bitmap mask;
    public final Resources resources;
    public float scale;

    public ThemedIconDrawable(Context context, IconPack iconPack, AppInfo appInfo) {
        this.context = context;
        this.iconPack = iconPack;
        Resources resourcesForApplication;
        try {
            // A pack whose package is not installed fails here with the checked
            // NameNotFoundException, thrown on unchecked.
            resourcesForApplication = context.getPackageManager().getResourcesForApplication(this.iconPack.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            throw rethrow(e);
        }
        this.resources = resourcesForApplication;
        this.icon = appInfo.getIcon();
        this.scale = 1.0f;
        // scale stays 1.0 when the pack names no background, foreground or mask, so the icon is
        // then drawn at full size.
        if (this.iconPack.getBackgroundName() != null) {
            this.background = loadDrawable(this.iconPack.getBackgroundName());
            this.scale = this.iconPack.getScale();
        }
        if (this.iconPack.getForegroundName() != null) {
            this.foreground = loadDrawable(this.iconPack.getForegroundName());
            this.scale = this.iconPack.getScale();
        }
        if (this.iconPack.getMaskName() != null) {
            // Unlike background and foreground, a missing mask name is not caught here; what the
            // decode does with that id is left to Android.
            this.mask = BitmapFactory.decodeResource(this.resources, getResourceId(this.iconPack.getMaskName()));
            this.scale = this.iconPack.getScale();
        }
    }

    public final Drawable loadDrawable(String name) {
        try {
            // An unknown name gives id 0, getDrawable then throws NotFoundException, and that
            // layer is skipped as null.
            return this.resources.getDrawable(getResourceId(name), null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public final int getResourceId(String name) {
        // Names are looked up among the drawables of the pack's package, not this app's.
        return this.resources.getIdentifier(name, "drawable", this.iconPack.getPackageName());
    }

    public final Drawable createIcon(int width, int height) {
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(createBitmap);
        // For example, width 192 and scale 0.8 give 153.6, left 19.2 and bounds (19, 19, 172,
        // 172), with casts cutting off the fractions.
        float scaledWidth = width * this.scale;
        float scaledHeight = height * this.scale;
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;
        // Sets bounds on the app's own icon drawable, which changes any other holder of the same
        // instance.
        this.icon.setBounds((int) left, (int) top, (int) (scaledWidth + left), (int) (scaledHeight + top));
        this.icon.draw(canvas);
        if (this.mask != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT removes the icon wherever the mask is opaque and keeps it where the mask is
            // clear.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(Bitmap.createScaledBitmap(this.mask, width, height, false), 0.0f, 0.0f, paint);
        }
        // A new bitmap is built on every draw, so drawing costs one allocation at full bounds
        // size.
        return new BitmapDrawable(this.context.getResources(), createBitmap);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        // Every layer is laid out from 0,0 at the bounds' size, not at the bounds' left and top.
        int width = getBounds().width();
        int height = getBounds().height();
        Drawable background = this.background;
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        Drawable createIcon = createIcon(width, height);
        createIcon.setBounds(0, 0, width, height);
        createIcon.draw(canvas);
        Drawable foreground = this.foreground;
        if (foreground != null) {
            foreground.setBounds(0, 0, width, height);
            foreground.draw(canvas);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure makes this cast a no-op, so the original exception passes through
        // unchanged. At the call site T is inferred as RuntimeException, and writing throw
        // rethrow(e) tells the compiler the catch branch never completes.
        throw (T) thrown;
    }
}
