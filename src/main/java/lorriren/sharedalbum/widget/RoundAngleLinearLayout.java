/*
 * Rounds the corners of a LinearLayout's children by erasing pixels after the children are drawn.
 * dispatchDraw opens an offscreen layer and lets the children draw into it. It then fills a
 * corner-shaped mask for each corner with a positive radius, using DST_OUT to remove the pixels
 * under the mask, and composites the layer back. The radii are read once from the styled
 * attributes in the constructor, and the four corner helpers combine them with the current view
 * size on every draw.
 */
package lorriren.sharedalbum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

/**
 * a special linear layout with round angle background
 * view the attrs.xml to see the defined attrs.
 */
public class RoundAngleLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private Paint maskPaint;
    /**
     * Used only for saveLayer. Its null xfermode makes restore blend the layer normally over what
     * lies beneath.
     */
    private Paint layerPaint;
    /**
     * Radii are in pixels. Without an attribute set all four stay 0, and nothing is masked.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RoundAngleLinearLayout(Context context) {
        this(context, null);
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleLinearLayout);
            //get attrs define in attrs.xml
            float defaultRadius = ta.getDimension(R.styleable.RoundAngleLinearLayout_radius, 0);
            // Each corner attribute falls back to the shared radius, which itself defaults to 0.
            // For example, radius=8dp with topLeftRadius=0dp gives a square top-left corner and
            // 8dp corners elsewhere.
            topLeftRadius = ta.getDimension(R.styleable.RoundAngleLinearLayout_topLeftRadius, defaultRadius);
            topRightRadius = ta.getDimension(R.styleable.RoundAngleLinearLayout_topRightRadius, defaultRadius);
            bottomLeftRadius = ta.getDimension(R.styleable.RoundAngleLinearLayout_bottomLeftRadius, defaultRadius);
            bottomRightRadius = ta.getDimension(R.styleable.RoundAngleLinearLayout_bottomRightRadius, defaultRadius);
            // Recycling releases the TypedArray, so it must not be read after this point.
            ta.recycle();
        }

        // DST_OUT uses only the source alpha, so the colour itself is irrelevant. Full opacity
        // erases the covered pixels completely.
        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        //be used with #dispatchDraw
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }


    @Override public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 9062, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 9062, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        //save canvas to a new layer
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                layerPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // The children draw into the layer, so the DST_OUT masks below erase only their pixels
        // rather than cutting holes through whatever the parent already drew.
        super.dispatchDraw(canvas);

        //draw different angle background with the same maskPaint
        drawTopLeftRound(canvas);
        drawTopRightRound(canvas);
        drawBottomLeftRound(canvas);
        drawBottomRightRound(canvas);

        // restore pairs with the saveLayer above and composites the masked layer onto the canvas
        // through layerPaint.
        canvas.restore();
    }

    /**
     * draw the top left round background
     */
    private void drawTopLeftRound(Canvas canvas) {
        // As in every method of this class, a registered patch takes over the whole call.
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 9063, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 9063, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Path traced for r = 10: it runs from (0,10) up to (0,0), across to (10,0), then along an
        // arc on the oval (0,0,20,20) starting at -90° and sweeping -90° back to (0,10). The
        // closed shape is the corner area outside the quarter circle, which the mask erases.
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0,
                            0,
                            topLeftRadius * 2,
                            topLeftRadius * 2),
                    -90, -90);
            path.close();
            canvas.drawPath(path, maskPaint);
        }
    }

    /**
     * draw the top right round background
     */
    private void drawTopRightRound(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 9064, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 9064, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The same shape, mirrored. The arc starts at 0°, the point (width, r), and sweeps -90° to
        // the top point (width - r, 0), where the path began.
        if (topRightRadius > 0) {
            // The size is read at draw time, so the masks follow size changes without extra
            // bookkeeping.
            int viewWidth = getWidth();
            Path path = new Path();
            path.moveTo(viewWidth - topRightRadius, 0);
            path.lineTo(viewWidth, 0);
            path.lineTo(viewWidth, topRightRadius);
            path.arcTo(new RectF(viewWidth - topRightRadius * 2,
                            0,
                            viewWidth,
                            topRightRadius * 2),
                    0, -90);
            path.close();
            canvas.drawPath(path, maskPaint);
        }
    }

    /**
     * draw the bottom left round background
     */
    private void drawBottomLeftRound(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 9065, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 9065, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The arc starts at 90°, the bottom point (r, height), and sweeps +90° to the left point
        // (0, height - r), which closes the bottom-left notch.
        if (bottomLeftRadius > 0) {
            int viewHeight = getHeight();
            Path path = new Path();
            path.moveTo(0, viewHeight - bottomLeftRadius);
            path.lineTo(0, viewHeight);
            path.lineTo(bottomLeftRadius, viewHeight);
            path.arcTo(new RectF(0,
                            viewHeight - bottomLeftRadius * 2,
                            bottomLeftRadius * 2,
                            viewHeight),
                    90, 90);
            path.close();
            canvas.drawPath(path, maskPaint);
        }
    }

    /**
     * draw the bottom right round background
     */
    private void drawBottomRightRound(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 9066, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 9066, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The arc starts at 0°, the right point (width, height - r), and sweeps +90° to the bottom
        // point (width - r, height).
        if (bottomRightRadius > 0) {
            int viewHeight = getHeight();
            int viewWidth = getWidth();
            Path path = new Path();
            path.moveTo(viewWidth - bottomRightRadius, viewHeight);
            path.lineTo(viewWidth, viewHeight);
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.arcTo(new RectF(viewWidth - bottomRightRadius * 2,
                            viewHeight - bottomRightRadius * 2,
                            viewWidth,
                            viewHeight),
                    0, 90);
            path.close();
            canvas.drawPath(path, maskPaint);
        }
    }
}
