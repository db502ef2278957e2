/*
 * Turns a Drawable into compressed WebP bytes for the Flutter side: draw it onto a new ARGB_8888
 * bitmap at a requested or intrinsic size, then compress it with an encoder chosen by Android
 * version. getIconSize maps screen density to an icon edge length in pixels for callers that pass
 * it as that size.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.ByteArrayOutputStream;

public final class ImageUtils {
    public static final ImageUtils INSTANCE = new ImageUtils();

    public final byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public final Bitmap drawableToBitmap(Drawable drawable, Integer width, Integer height) {
        // A null width or height falls back to the drawable's intrinsic size on that axis.
        Bitmap createBitmap = Bitmap.createBitmap(width != null ? width.intValue() : drawable.getIntrinsicWidth(), height != null ? height.intValue() : drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // Changes the drawable's own bounds, which stay set after this returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    public final byte[] drawableToBytes(Drawable drawable, Integer width, Integer height) {
        Bitmap.CompressFormat compressFormat;
        int quality;
        Bitmap drawableToBitmap = INSTANCE.drawableToBitmap(drawable, width, height);
        // Android R and later encode lossless WebP; older versions use the general WEBP format at
        // maximum quality 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            compressFormat = Bitmap.CompressFormat.WEBP_LOSSLESS;
            quality = 0;
        } else {
            compressFormat = Bitmap.CompressFormat.WEBP;
            quality = 100;
        }
        return INSTANCE.compressBitmap(drawableToBitmap, compressFormat, quality);
    }

    public final int getIconSize(Context context) {
        // Picks a bucket by density: 1.0 gives 36, 1.3 gives 48, exactly 1.5 gives 72, 2.0 gives
        // 96, 2.625 gives 144 and 3.5 gives 192.
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 1.0f) {
            return 36;
        }
        if (density < 1.5f) {
            return 48;
        }
        if (density == 1.5f) {
            return 72;
        }
        if (density <= 2.0f) {
            return 96;
        }
        return density <= 3.0f ? 144 : 192;
    }
}
