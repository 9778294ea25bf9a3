/*
 * Gives a LinearLayout rounded corners by erasing the corner areas after its children are drawn.
 * Radii come from XML attributes at construction. dispatchDraw draws the children into an
 * offscreen layer, and each corner helper then cuts away the region between the corner point and a
 * quarter arc with a DST_OUT paint. Restoring the layer composites the clipped result onto the
 * canvas. Corners with a radius of zero or less are left square.
 */
package lorriren.wiget;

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

public class RoundAngleLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Corner radii in pixels, as returned by getDimension. Each is 0 when no attributes are given.
     */
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * Opaque white fill with DST_OUT clears the layer's pixels wherever it draws, in proportion to
     * its alpha, so only its shape matters and not its colour.
     */
    private Paint cornerPaint;
    /**
     * With a null xfermode, the layer is composited back with normal source-over.
     */
    private Paint layerPaint;
    private float topLeftRadius;
    private float topRightRadius;

    public RoundAngleLinearLayout(Context context) {
        this(context, null);
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleLinearLayout);
            // The general radius is the fallback for each corner. With radius 8dp and only
            // topLeftRadius 2dp set, top-left gets 2dp and the other three get 8dp, all converted
            // to pixels.
            float radius = typedArray.getDimension(R.styleable.RoundAngleLinearLayout_radius, 0.0f);
            this.topLeftRadius = typedArray.getDimension(R.styleable.RoundAngleLinearLayout_topLeftRadius, radius);
            this.topRightRadius = typedArray.getDimension(R.styleable.RoundAngleLinearLayout_topRightRadius, radius);
            this.bottomLeftRadius = typedArray.getDimension(R.styleable.RoundAngleLinearLayout_bottomLeftRadius, radius);
            this.bottomRightRadius = typedArray.getDimension(R.styleable.RoundAngleLinearLayout_bottomRightRadius, radius);
            typedArray.recycle();
        }
        this.cornerPaint = new Paint();
        this.cornerPaint.setColor(-1);
        this.cornerPaint.setAntiAlias(true);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.layerPaint = new Paint();
        this.layerPaint.setXfermode(null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 16848, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 16848, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The offscreen layer confines DST_OUT to the children's pixels. Drawn straight to the
        // canvas, the corner paths would also clear what is already drawn beneath the layout.
        canvas.saveLayer(new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight()), this.layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Corners are cut only after super.dispatchDraw, so the erase applies to the children just
        // drawn.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 16849, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 16849, new Class[]{Canvas.class}, Void.TYPE);
        } else if (this.topLeftRadius > 0.0f) {
            Path path = new Path();
            // Trace with r = 10: start at (0,10), go to the corner (0,0) and along to (10,0). The
            // arc of oval (0,0,20,20) then runs from -90 degrees back to 180 and returns to
            // (0,10), closing a wedge outside the curve.
            path.moveTo(0.0f, this.topLeftRadius);
            path.lineTo(0.0f, 0.0f);
            path.lineTo(this.topLeftRadius, 0.0f);
            RectF oval = new RectF(0.0f, 0.0f, this.topLeftRadius * 2.0f, this.topLeftRadius * 2.0f);
            path.arcTo(oval, -90.0f, -90.0f);
            path.close();
            canvas.drawPath(path, this.cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 16850, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 16850, new Class[]{Canvas.class}, Void.TYPE);
        } else if (this.topRightRadius > 0.0f) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(((float) width) - this.topRightRadius, 0.0f);
            path.lineTo((float) width, 0.0f);
            path.lineTo((float) width, this.topRightRadius);
            RectF oval = new RectF(((float) width) - (this.topRightRadius * 2.0f), 0.0f, (float) width, this.topRightRadius * 2.0f);
            // The arc runs from 0 degrees at (width, r) back to -90 at (width - r, 0). With width
            // 200 and r 10, the wedge lies between (190,0), (200,0), (200,10) and the curve.
            path.arcTo(oval, 0.0f, -90.0f);
            path.close();
            canvas.drawPath(path, this.cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 16851, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 16851, new Class[]{Canvas.class}, Void.TYPE);
        } else if (this.bottomLeftRadius > 0.0f) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0.0f, ((float) height) - this.bottomLeftRadius);
            path.lineTo(0.0f, (float) height);
            path.lineTo(this.bottomLeftRadius, (float) height);
            RectF oval = new RectF(0.0f, ((float) height) - (this.bottomLeftRadius * 2.0f), this.bottomLeftRadius * 2.0f, (float) height);
            // Starting at 90 degrees, the bottom point (r, height), and sweeping to 180 ends at
            // (0, height - r), where close meets the start.
            path.arcTo(oval, 90.0f, 90.0f);
            path.close();
            canvas.drawPath(path, this.cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, patchRedirect, false, 16852, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, patchRedirect, false, 16852, new Class[]{Canvas.class}, Void.TYPE);
        } else if (this.bottomRightRadius > 0.0f) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(((float) width) - this.bottomRightRadius, (float) height);
            path.lineTo((float) width, (float) height);
            path.lineTo((float) width, ((float) height) - this.bottomRightRadius);
            RectF oval = new RectF(((float) width) - (this.bottomRightRadius * 2.0f), ((float) height) - (this.bottomRightRadius * 2.0f), (float) width, (float) height);
            // The arc runs from 0 degrees at (width, height - r) to 90 at (width - r, height), the
            // point where the path began.
            path.arcTo(oval, 0.0f, 90.0f);
            path.close();
            canvas.drawPath(path, this.cornerPaint);
        }
    }
}
