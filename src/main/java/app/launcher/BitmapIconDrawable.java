/*
 * Draws a single bitmap scaled into the drawable's bounds, with anti-aliasing and bitmap filtering
 * on by default. Bounds start at the bitmap's own size, and alpha is both kept for getAlpha and
 * applied to the shared Paint used by draw.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class BitmapIconDrawable extends Drawable {
    public int alpha = 255;
    public Bitmap bitmap;
    /**
     * Both flags start on; setFilterBitmap turns them on or off together.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapIconDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Initial bounds equal the bitmap size, e.g. 192x192, until a caller calls setBounds.
        setBounds(0, 0, bitmap.getWidth(), this.bitmap.getHeight());
    }

    @Override
    public int getMinimumHeight() {
        // Minimum sizes follow the current bounds, so they change after setBounds, while intrinsic
        // sizes always report the bitmap's own size.
        return getBounds().height();
    }

    @Override
    public int getMinimumWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        Bitmap current = this.bitmap;
        if (current != null) {
            return current.getHeight();
        }
        throw new NullPointerException();
    }

    @Override
    public int getIntrinsicWidth() {
        Bitmap current = this.bitmap;
        if (current != null) {
            return current.getWidth();
        }
        throw new NullPointerException();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap current = this.bitmap;
        if (current != null) {
            // A null source rectangle takes the whole bitmap and stretches it to fill the bounds.
            canvas.drawBitmap(current, null, getBounds(), this.paint);
        } else {
            throw new NullPointerException();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // The value is stored as well because getAlpha reads the field, not the Paint.
        this.alpha = alpha;
        this.paint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        this.paint.setFilterBitmap(filter);
        this.paint.setAntiAlias(filter);
    }
}
