/*
 * Renders a Drawable into an ARGB_8888 bitmap and encodes it as WebP bytes. toWebpBytes chains
 * toBitmap and toBytes through the shared, stateless INSTANCE. The $default variant fills in
 * omitted size arguments from a bit mask, as Kotlin default parameters do.
 */
package app.widget.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;

public final class DrawableConverter {

    public static final DrawableConverter INSTANCE = new DrawableConverter();

    public static byte[] toWebpBytes$default(DrawableConverter drawableConverter,
                                             Drawable drawable,
                                             Integer width,
                                             Integer height,
                                             int mask,
                                             Object obj) {
        // Bit 2 stands for width and bit 4 for height, so mask 6 nulls both and toBitmap falls
        // back to the drawable's intrinsic size.
        if ((mask & 2) != 0) {
            width = null;
        }
        if ((mask & 4) != 0) {
            height = null;
        }
        return drawableConverter.toWebpBytes(drawable, width, height);
    }


    public final byte[] toBytes(
            Bitmap image,
            Bitmap.CompressFormat compressFormat,
            int quality
    ) {
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(compressFormat, "compressFormat");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, stream);
        byte[] byteArray = stream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray()");
        return byteArray;
    }

    public final byte[] toWebpBytes(Drawable drawable, Integer width, Integer height) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        Bitmap bmp = DrawableConverter.INSTANCE.toBitmap(drawable, width, height);
        // On API 30 and above lossless WebP is used, where the quality argument sets compression
        // effort rather than image fidelity. Older versions get the plain WebP format at quality
        // 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return DrawableConverter.INSTANCE.toBytes(
                    bmp,
                    Bitmap.CompressFormat.WEBP_LOSSLESS,
                    0
            );
        } else {
            return DrawableConverter.INSTANCE.toBytes(
                    bmp,
                    Bitmap.CompressFormat.WEBP,
                    100
            );
        }
    }

    public final Bitmap toBitmap(Drawable drawable, Integer width, Integer height) {
        Intrinsics.checkNotNullParameter(drawable, "drawable");
        // A null size falls back to the intrinsic one, which is -1 for drawables without an
        // intrinsic size. createBitmap then throws on a width or height of zero or below.
        Bitmap bmp = Bitmap.createBitmap(
                width != null ? width.intValue() : drawable.getIntrinsicWidth(),
                height != null ? height.intValue() : drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bmp);
        // The bounds match the bitmap, so a 24x24 drawable asked for at 48x48 is drawn scaled to
        // fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        Intrinsics.checkNotNullExpressionValue(bmp, "bmp");
        return bmp;
    }
}
