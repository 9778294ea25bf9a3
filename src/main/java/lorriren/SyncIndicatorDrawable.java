/*
 * Draws a half-transparent black disc centred in its bounds. Alpha and colour-filter changes go to
 * the single paint and trigger a redraw.
 */
package lorriren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The round backdrop of a media's sync indicator: a dim disc under the progress and icon, so both read on any photo. */
public class SyncIndicatorDrawable extends Drawable {
    /**
     * This is ARGB with an alpha of 0x80 out of 0xFF, which is about half opacity over black.
     */
    private static final int BACKDROP_COLOR = 0x80000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SyncIndicatorDrawable(Context context) {
        paint.setColor(BACKDROP_COLOR);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so the disc always fits; 40×30 bounds give a radius
        // of 15 at the centre.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The result is translucent because the disc is half transparent and the corners outside
        // it are left empty.
        return PixelFormat.TRANSLUCENT;
    }
}
