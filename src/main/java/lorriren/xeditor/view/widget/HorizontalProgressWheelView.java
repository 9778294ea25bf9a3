/*
 * Draws a draggable horizontal ruler whose ticks are labelled in degrees and reports drags as
 * degree deltas. onTouchEvent turns horizontal finger movement into scrollBy calls, which shift
 * offsetX, post a redraw and inform the ScrollingListener. onDraw then places the zero tick at the
 * view's center minus offsetX and converts each tick's distance from it into a label with
 * pixelsToValue. One lineSpacing of pixels stands for 2 degrees, so every fifth tick is a multiple
 * of 10 and gets a taller line and a number. setPaintAlpha reads the clip rectangle that onDraw
 * stores in visibleRect, so it only gives sensible alphas during drawing.
 */
package lorriren.xeditor.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.Logger2;
import lorriren.xeditor.R;

public class HorizontalProgressWheelView extends View {
    /**
     * When PatchProxy reports a patch registered through this field, each method hands its
     * arguments to PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Paint linePaint;

    /**
     * X of the last handled touch event; both ACTION_DOWN and scrollBy update it, so each move
     * measures only the distance since the previous event.
     */
    private float lastTouchX;
    private int largeLineHeight;
    private int smallLineHeight;
    /**
     * Pixel distance between adjacent ticks, the line margin plus the line width; it stands for 2
     * degrees and is a divisor in onDraw, scrollBy and pixelsToValue, so it must not be zero.
     */
    private int lineSpacing;

    /**
     * True from the first non-zero move until up or cancel, so onScrollStart fires once per drag.
     */
    private boolean scrolling;
    private ScrollingListener scrollingListener;
    // Scrolling
    private float offsetX;
    /**
     * Clip bounds of the last onDraw; setPaintAlpha fades lines against its right edge.
     */
    private final Rect visibleRect = new Rect();

    public HorizontalProgressWheelView(Context context) {
        this(context, null);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    @TargetApi(21)
    public HorizontalProgressWheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDimensions();
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(
            new Object[] { event }, this, patchRedirect, false, 19105, new Class[] { MotionEvent.class },
            boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] { event }, this, patchRedirect, false, 19105,
                new Class[] { MotionEvent.class }, boolean.class);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getX() - lastTouchX;
                // A move with no horizontal change neither starts a scroll nor redraws.
                if (distance != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        if (scrollingListener != null) {
                            scrollingListener.onScrollStart();
                        }
                    }
                    scrollBy(event, distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onScrollEnd is sent on every up or cancel, including a tap that never triggered
                // onScrollStart.
                if (scrollingListener != null) {
                    scrolling = false;
                    scrollingListener.onScrollEnd();
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Fades lines within a quarter of the width of either edge: with visibleRect.right = 400 the
     * quarter is 100, so x = 50 gives 50 / 100 * 255 = 127, x = 350 gives (400 - 350) / 100 * 255
     * = 127, and x from 100 to 300 gets 255.
     */
    public void setPaintAlpha(int x) {
        if (PatchProxy.isSupport(
            new Object[] { new Integer(x) }, this, patchRedirect, false, 19106, new Class[] { int.class },
            Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(x) }, this, patchRedirect, false, 19106,
                new Class[] { int.class }, Void.TYPE);
            return;
        }
        if (x < visibleRect.right / 4) {
            linePaint.setAlpha((int)((float)x / (visibleRect.right / 4) * 255));
        } else if (x > visibleRect.right * 3 / 4) {
            linePaint.setAlpha((int) ((float)(visibleRect.right-x) / (visibleRect.right / 4) * 255));
        } else {
            linePaint.setAlpha(255);
        }

    }

    @Override public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[] { canvas }, this, patchRedirect, false, 19107,
            new Class[] { Canvas.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { canvas }, this, patchRedirect, false, 19107,
                new Class[] { Canvas.class }, Void.TYPE);
            return;
        }
        super.onDraw(canvas);

        canvas.getClipBounds(visibleRect);
        int total = (visibleRect.width()) / lineSpacing;
        int value;
        int x;
        int zeroX;   // 表示当前零刻度线的位置

        // The zero tick sits offsetX pixels left of center, so a drag to the right, which lowers
        // offsetX, moves it right.
        zeroX = (int) ((float)visibleRect.centerX() - offsetX);
        Logger2.d("EP_HProgressWheel", "zeroX = " + zeroX);

        linePaint.setColor(getResources().getColor(R.color.progress_wheel_line));
        // Starts near the left edge at an x whose distance from zeroX is a whole number of
        // spacings: with lineSpacing 20, zeroX = -50 gives x = 20 - 10 = 10 (60 px right of zero)
        // and zeroX = 130 gives x = 10 (120 px left of zero).
        if (zeroX <= 0) {
            x = lineSpacing - ((0 - zeroX) % lineSpacing);

        } else {
            x = zeroX % lineSpacing;
        }
        // x - zeroX stays a multiple of lineSpacing here and after each step, so every tick gets
        // an exact even degree value.
        value = pixelsToValue(x - zeroX);
        Logger2.d("EP_HProgressWheel", "x = " + x +";value = " +value);

        while (x <= visibleRect.right) {
            setPaintAlpha(x);
            // Ticks are 2 degrees apart, so every fifth one is a multiple of 10; negative
            // multiples pass too, since -10 % 10 is 0 in Java.
            if (value % 10 == 0) {
                // Lines grow up from the bottom edge; only their height differs between major and
                // minor ticks.
                canvas.drawLine(x, visibleRect.height() - largeLineHeight, x, visibleRect.height(), linePaint);
                linePaint.setTextSize(getContext().getResources().getDimension(R.dimen.sp13)); //设置画笔Text绘制字体大小
                // Labels sit a third of the way down, shifted left of their tick by computeLineX.
                canvas.drawText("" + value, computeLineX(value, x), visibleRect.top + visibleRect.height() / 3, linePaint);

            } else {
                canvas.drawLine(x, visibleRect.height() - smallLineHeight, x, visibleRect.height(), linePaint);
            }
            x += lineSpacing;
            value = pixelsToValue(x - zeroX);
        }
    }

    /**
     * Moves a label's start left of its tick so the text sits over it: a third of a spacing for 0,
     * two thirds for positive values and four thirds for negative ones, which also carry a minus
     * sign.
     */
    private float computeLineX(int value, int x) {
        if (value == 0) {
            return x - lineSpacing / 3;
        } else if (value > 0) {
            return x - lineSpacing * 2 / 3;
        } else {
            return x - lineSpacing * 4 / 3;
        }
    }

    /**
     * Applies one move: offsetX changes opposite to the finger, a redraw is posted, and the
     * listener gets the move in degrees with its sign flipped, e.g. a 40 px drag right with
     * lineSpacing 20 reports -40 / 20 * 2 = -4.
     */
    private void scrollBy(MotionEvent event, float distance) {
        if (PatchProxy.isSupport(
            new Object[] { event, new Float(distance) }, this, patchRedirect, false, 19108,
            new Class[] { MotionEvent.class, float.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { event, new Float(distance) }, this, patchRedirect, false,
                19108, new Class[] { MotionEvent.class, Float.TYPE }, Void.TYPE);
            return;
        }
        offsetX -= distance;
        postInvalidate();
        // Moving the anchor to this event keeps the next distance incremental.
        lastTouchX = event.getX();
        if (scrollingListener != null) {
            scrollingListener.onScrolled((-distance) / (float)lineSpacing * 2);
        }
    }

    /**
     * Shifts the scale by 45 spacings, 90 degrees: from offsetX 0 with lineSpacing 20, offsetX
     * becomes 900 and the center tick reads pixelsToValue(900) = 90; the listener is not told.
     */
    public void scrollForward() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 19109,
            new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 19109, new Class[0],
                Void.TYPE);
            return;
        }
        offsetX += lineSpacing * 45;// 每次旋转90度
        invalidate();
    }

    /**
     * Puts the zero tick back at the center without notifying the listener.
     */
    public void resetOffset() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 19110,
            new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 19110, new Class[0],
                Void.TYPE);
            return;
        }
        offsetX = 0;
        invalidate();
    }

    /**
     * Called from every constructor chain, so sizes and the paint exist before the first touch or
     * draw.
     */
    private void initDimensions() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 19111,
            new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 19111, new Class[0],
                Void.TYPE);
            return;
        }
        smallLineHeight =
            getContext().getResources().getDimensionPixelSize(R.dimen.height_horizontal_wheel_progress_line);
        largeLineHeight =
            getContext().getResources().getDimensionPixelSize(R.dimen.height_horizontal_wheel_progress_line_large);
        lineSpacing =
            getContext().getResources().getDimensionPixelSize(R.dimen.margin_horizontal_wheel_progress_line)
                + getContext().getResources().getDimensionPixelSize(R.dimen.width_horizontal_wheel_progress_line);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(
            getContext().getResources().getDimensionPixelSize(R.dimen.width_horizontal_wheel_progress_line));
        setBackgroundColor(getResources().getColor(R.color.editor_function_btn_background));
    }

    /**
     * Converts a pixel distance from the zero tick into degrees, 2 per lineSpacing, repeating
     * every lineSpacing * 180 pixels. With lineSpacing 20 (3600 px per turn): 3700 gives 100 * 2 /
     * 20 = 10, 2000 gives 200 then -160, -100 gives -10, -2000 gives 200 then 160, and -1800 gives
     * 180. Distances that are not whole spacings are truncated by the integer division.
     */
    public int pixelsToValue(int width) {
        if (PatchProxy.isSupport(
            new Object[] { new Integer(width) }, this, patchRedirect, false, 19112, new Class[] { int.class },
            int.class)) {
            return (int) PatchProxy.accessDispatch(new Object[] { new Integer(width) }, this, patchRedirect,
                false, 19112, new Class[] { int.class }, int.class);
        }

        Logger2.d("EP_HProgressWheel", "width = " + width);
        int sum = lineSpacing * 2 * 90;
        int value = 0;
        // Whole turns, zero included, map straight to 0.
        if (width % sum == 0) {
            return value;
        }
        // each lineSpacing of pixels is 2 degrees, wrapped into (-180, 180]
        if (width > 0) {
            value = (width % sum) *2/ lineSpacing;
            if (value > 180) {
                value = value - 360;
            }
        } else {
            value = (-width % sum)*2/ lineSpacing;
            if (value >=180) {
                value = 360-value;
            } else {
                value = - value;
            }
        }
        return value;
    }

    /**
     * Receives drag start, each move as a degree delta (positive when the finger moves left), and
     * drag end, all from onTouchEvent.
     */
    public interface ScrollingListener {
        public void onScrollStart();

        public void onScrolled(float delta);

        public void onScrollEnd();
    }
}
