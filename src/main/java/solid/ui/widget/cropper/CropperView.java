/*
 * Shows a bitmap through an image matrix that starts as the fit-and-centre transform and is then
 * changed in place by pinch zoom and one-finger drags. Cropping maps the view's rectangle back
 * through that matrix's inverse into bitmap pixels. fit() resets the matrix and baseScale whenever
 * a bitmap is set or the size changes, and needs both a bitmap and a non-zero size, so whichever
 * arrives second does the fit. Touch events go to the scale detector first, and to the drag
 * detector only while no pinch is in progress.
 */
package solid.ui.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows a bitmap that the user moves with one finger and zooms with two, up to the maximum zoom,
 * and crops to what the view shows (a square of it when told to make one).
 */
public class CropperView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    private Bitmap bitmap;
    private boolean makeSquare;
    /**
     * The default of 1 clamps every pinch factor to 1, so the view cannot zoom past the fitted
     * size until setMaxZoom is called.
     */
    private float maxZoom = 1;
    private float baseScale = 1;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only scale and translate are ever applied, so MSCALE_X is the true scale;
                // dividing by baseScale gives the zoom relative to the fitted size.
                float zoom = currentScale() / baseScale;
                // Keeps the resulting zoom between 1 and maxZoom: with baseScale 0.5, current
                // scale 1.5 (zoom 3) and maxZoom 4, the factor is clamped to between 1/3 and 4/3.
                float factor = Math.max(1 / zoom, Math.min(detector.getScaleFactor(), maxZoom / zoom));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances run from the current point back to the previous one, so
                // they are negated to move the image with the finger.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMakeSquare(boolean makeSquare) {
        this.makeSquare = makeSquare;
    }

    /** The largest zoom, against the bitmap fitted into the view. */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping drags during a pinch stops a two-finger zoom from also panning the image.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }

    /** The part of the bitmap that the view shows (its centred square when making a square); null with no bitmap. */
    public Bitmap getCroppedBitmapFitScreen() {
        if (bitmap == null) {
            return null;
        }
        RectF shown = new RectF(0, 0, getWidth(), getHeight());
        if (makeSquare) {
            float side = Math.min(getWidth(), getHeight());
            // A 1080x1920 view gives side 1080 and the rectangle (0, 420, 1080, 1500).
            shown.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        }
        Matrix inverse = new Matrix();
        // The inverse turns view coordinates into bitmap pixel coordinates.
        matrix.invert(inverse);
        inverse.mapRect(shown);
        int left = Math.max(0, (int) shown.left);
        int top = Math.max(0, (int) shown.top);
        int right = Math.min(bitmap.getWidth(), (int) shown.right);
        int bottom = Math.min(bitmap.getHeight(), (int) shown.bottom);
        // When the shown area lies wholly outside the bitmap, the whole bitmap is returned
        // uncropped.
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fit() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        baseScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * baseScale) / 2, (getHeight() - bitmap.getHeight() * baseScale) / 2);
        setImageMatrix(matrix);
    }
}
