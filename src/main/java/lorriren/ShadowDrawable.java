/*
 * Draws a rounded panel in the paint's colour, with a black shadow layer blurred by the same
 * radius around it. The panel is shrunk inside the bounds on each draw so the shadow fits, and
 * alpha and colour filter changes go to the paint.
 */
package lorriren;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A panel of one colour with rounded corners and a soft shadow of the given radius around it, drawn inside its bounds. */
public class ShadowDrawable extends Drawable {
    /**
     * Black at alpha 0x40, which is 64 of 255 or about a quarter opaque.
     */
    private static final int SHADOW_COLOR = 0x40000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF panel = new RectF();
    private final int radius;

    public ShadowDrawable(int radius, int color) {
        this.radius = radius;
        paint.setColor(color);
        paint.setShadowLayer(radius, 0, 0, SHADOW_COLOR);
    }

    @Override
    public void draw(Canvas canvas) {
        panel.set(getBounds());
        // Leaves room for the blur on every side, e.g. 100x60 bounds with radius 8 give an 84x44
        // panel from (8,8); the corners use that radius too.
        panel.inset(radius, radius);
        canvas.drawRoundRect(panel, radius, radius, paint);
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
        // The shadow and rounded corners leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
