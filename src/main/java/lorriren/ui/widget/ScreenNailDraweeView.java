/*
 * Draws one ScreenNail in a plain View, keeping its scale and offset in a Matrix that is rebuilt
 * on each layout pass. setImage stores the image, its bounds and the rotation, then asks for
 * layout and a redraw. onLayout calls updateMatrix, which fits those bounds into the measured
 * size. onDraw turns the canvas about the view centre, applies the matrix and draws. Each method
 * first asks PatchProxy whether the static redirect claims its id; if it does, the call is
 * forwarded and the local body is skipped.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ScreenNail;

/**
 * Draws one ScreenNail scaled to fit the view and centred, then turned by rotation degrees about
 * the view centre. Any rotation with rotation % 180 != 0 is fitted as a quarter turn, with the
 * image's width and height swapped.
 */
public class ScreenNailDraweeView extends View {
    public static ChangeQuickRedirect redirect;
    private final Matrix matrix = new Matrix();
    /**
     * Image bounds, always anchored at 0,0; updateMatrix fits this size, and onDraw uses it as
     * both the source and the destination rect.
     */
    private final Rect imageRect = new Rect();
    private final Rect tempRect = new Rect();
    /**
     * Measured bounds saved by updateMatrix, used by onDraw as the pivot for rotation.
     */
    private final Rect viewRect = new Rect();
    private ScreenNail image;
    /**
     * Degrees passed to canvas.rotate; for the fitted scale, all that matters is whether it is a
     * multiple of 180.
     */
    private int rotation;

    public ScreenNailDraweeView(Context context) {
        this(context, null);
    }

    public ScreenNailDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenNailDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImage(ScreenNail image, int rotation) {
        if (!PatchProxy.isSupport(new Object[]{image, new Integer(rotation)}, this, redirect, false, 16158, new Class[]{ScreenNail.class, Integer.TYPE}, Void.TYPE)) {
            // Null clears the image and its bounds and only redraws. Rotation keeps its last
            // value, no layout is requested, and onDraw draws nothing.
            if (image == null) {
                this.image = null;
                this.imageRect.set(0, 0, 0, 0);
                invalidate();
                return;
            }
            this.rotation = rotation;
            this.image = image;
            this.imageRect.set(0, 0, this.image.getWidth(), this.image.getHeight());
            // A new size changes the fit, and updateMatrix runs only during layout, so layout is
            // requested before the redraw.
            requestLayout();
            invalidate();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{image, new Integer(rotation)}, this, redirect, false, 16158, new Class[]{ScreenNail.class, Integer.TYPE}, Void.TYPE);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, redirect, false, 16159, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            // The matrix depends on the measured size, so it is rebuilt on every layout whether or
            // not the bounds changed.
            updateMatrix();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, redirect, false, 16159, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
    }

    // Fits the image into the view, centred, taking the rotation into account.
    private void updateMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 16160, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 16160, new Class[0], Void.TYPE);
            return;
        }
        this.matrix.reset();
        this.viewRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int width = this.imageRect.width();
        int height = this.imageRect.height();
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        float scale;
        // For a quarter turn, the image width must fit the view height and the image height the
        // view width. Example: view 1080x1920, image 4000x3000. Rotation 0 gives min(0.27, 0.64) =
        // 0.27; rotation 90 gives min(0.48, 0.36) = 0.36.
        if (this.rotation % 180 == 0) {
            scale = Math.min(((float) measuredWidth) / ((float) width), ((float) measuredHeight) / ((float) height));
        } else {
            scale = Math.min(((float) measuredHeight) / ((float) width), ((float) measuredWidth) / ((float) height));
        }
        // The offsets centre the scaled image, rounded to whole pixels. With scale 0.27 above, tx
        // = round((1080 - 1080) * 0.5) = 0 and ty = round((1920 - 810) * 0.5) = 555.
        float tx = (float) Math.round((measuredWidth - width * scale) * 0.5f);
        float ty = (float) Math.round((measuredHeight - height * scale) * 0.5f);
        this.matrix.setScale(scale, scale);
        this.matrix.postTranslate(tx, ty);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!PatchProxy.isSupport(new Object[]{canvas}, this, redirect, false, 16161, new Class[]{Canvas.class}, Void.TYPE)) {
            int rotateSaveCount = 0;
            if (this.image != null && this.matrix != null) {
                // The rotation wraps the matrix, so the image is first fitted and centred, then
                // turned in place.
                if (this.rotation != 0) {
                    rotateSaveCount = canvas.getSaveCount();
                    canvas.save();
                    canvas.translate((float) this.viewRect.centerX(), (float) this.viewRect.centerY());
                    canvas.rotate((float) this.rotation);
                    canvas.translate((float) (-this.viewRect.centerX()), (float) (-this.viewRect.centerY()));
                }
                // Each transform gets its own save, and restoreToCount unwinds them in reverse,
                // handing the canvas back unchanged.
                int matrixSaveCount = canvas.getSaveCount();
                canvas.save();
                canvas.concat(this.matrix);
                this.image.draw(canvas, this.imageRect, this.imageRect);
                canvas.restoreToCount(matrixSaveCount);
                if (this.rotation != 0) {
                    canvas.restoreToCount(rotateSaveCount);
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{canvas}, this, redirect, false, 16161, new Class[]{Canvas.class}, Void.TYPE);
    }
}
