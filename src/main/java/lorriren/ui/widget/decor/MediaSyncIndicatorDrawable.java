/*
 * Draws a translucent black pie wedge over its bounds to show upload progress as a percentage. It
 * draws nothing in any other sync state or at zero progress. setSyncState only stores the values,
 * and they appear the next time the drawable is drawn.
 */
package lorriren.ui.widget.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import solid.util.ViewUtils;

public class MediaSyncIndicatorDrawable extends Drawable {

    private RectF progressRect = new RectF();
    private Paint progressPaint = new Paint();
    private int progressPadding;

    private int syncState;
    private int progress;

    public MediaSyncIndicatorDrawable(Context context) {
        // Inset from each edge of the bounds: 2 dp converted to pixels.
        progressPadding = ViewUtils.dp2px(context, 2f);

        progressPaint.setColor(Color.argb(0x7F, 0x00, 0x00, 0x00));
    }

    public void setSyncState(int syncState, int progress) {
        this.syncState = syncState;
        this.progress = progress;
    }

    @Override
    public void draw(Canvas canvas) {
        // only the uploading state (5) shows a progress arc
        if (syncState == 5 && progress > 0) {
            Rect bounds = getBounds();

            progressRect.set(bounds.left + progressPadding,
                    bounds.top + progressPadding,
                    bounds.right - progressPadding,
                    bounds.bottom - progressPadding);

            // The wedge starts at 12 o'clock and sweeps clockwise. Integer maths gives 25% a 90
            // degree wedge and 33% a 118 degree wedge.
            canvas.drawArc(progressRect, -90, progress * 360 / 100, true, progressPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
