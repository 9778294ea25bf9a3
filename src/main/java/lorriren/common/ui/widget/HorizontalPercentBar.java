/*
 * Draws a horizontal bar split into colored segments placed left to right. setSegments checks that
 * the percentages add up to exactly 100, stores them with a copy of the colors, and asks for a
 * redraw. onDraw then gives each segment a width in proportion to its share of the view's width.
 * Until setSegments succeeds, both arrays are empty and nothing is drawn.
 */
package lorriren.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.InvalidParameterException;

public class HorizontalPercentBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint paint;
    /**
     * Empty arrays rather than null, so onDraw can run before setSegments and simply draw nothing.
     */
    private int[] percents = new int[0];
    private int[] colors = new int[0];

    public HorizontalPercentBar(Context context) {
        super(context);
        initPaint();
    }

    public HorizontalPercentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HorizontalPercentBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void setSegments(int[] percents, int[] colors) {
        if (PatchProxy.isSupport(new Object[]{percents, colors}, this, changeQuickRedirect, false, 874, new Class[]{int[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{percents, colors}, this, changeQuickRedirect, false, 874, new Class[]{int[].class, int[].class}, Void.TYPE);
        } else {
            // Only the total is checked: {30, 70} is accepted, {50, 40} adds up to 90 and throws,
            // and an empty array adds up to 0 and throws. Colors are not checked against percents,
            // so onDraw needs at least as many colors as percents.
            int sum = 0;
            for (int v : percents) {
                sum += v;
            }
            if (sum != 100) {
                throw new InvalidParameterException("数组的总和必须为100");
            }
            this.percents = percents;
            // The colors are copied into a new array, while the percents array is kept as passed
            // in.
            this.colors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                this.colors[i] = colors[i];
            }
            // Asks for a redraw so the new segments are shown.
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 875, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 875, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int left = 0;
        int right;
        // Draw each segment side by side, its width proportional to its percentage
        for (int i = 0; i < percents.length; i++) {
            paint.setColor(colors[i]);
            // Each width is truncated on its own. With a width of 301 and {33, 33, 34}, the widths
            // are 99, 99 and 102, so the bar ends at 300 and the last pixel column stays undrawn.
            right = left + (int) (width * percents[i] / 100f);
            canvas.drawRect(left, 0, right, height, paint);
            left = right;
        }
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 876, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 876, new Class[0], Void.TYPE);
        } else {
            // A single Paint serves every segment; onDraw only changes its color between
            // rectangles.
            paint = new Paint();
        }
    }
}
