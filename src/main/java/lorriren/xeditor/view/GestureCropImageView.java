package lorriren.xeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import lorriren.CropInfo;
import lorriren.xeditor.view.callback.TransformImageListener;

/**
 * The crop tool's photo under its crop frame: one finger moves the image or drags a corner of the
 * frame (free, or keeping a fixed width to height ratio), two fingers zoom it (and turn it while
 * rotating is enabled). Once a gesture ends the image is moved and zoomed so that it covers the
 * frame again. The frame and the image's place go to the cropper through fillCropRect and
 * fillImageState.
 */
public class GestureCropImageView extends AppCompatImageView {
    private final Matrix imageMatrix = new Matrix();
    private final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private final float cornerRadius;
    private TransformImageListener listener;
    private boolean rotateEnabled = true;
    private boolean rotateMode;
    private boolean fixedRatio;
    private float aspectRatio;
    private float currentAngle;
    private int draggedCorner = -1;
    private float lastX = Float.NaN;
    private float lastY;
    private float lastSpan;
    private float lastPointerAngle;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        padding = 16 * density;
        cornerRadius = 24 * density;
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        this.listener = listener;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    /** While the angle wheel turns the image, touches on it are ignored and thirds are drawn in the frame. */
    public void setIsRotateMode(boolean rotateMode) {
        this.rotateMode = rotateMode;
        invalidate();
    }

    /** The image is moved at once, never animated: there is nothing running to stop. */
    public void cancelAnimations() {
    }

    public void setFixedRatio(boolean fixedRatio) {
        this.fixedRatio = fixedRatio;
    }

    /** With a fixed ratio, the frame becomes the largest of that width to height ratio within the image. */
    public void setFixedAspsectRatio(float ratio) {
        aspectRatio = ratio;
        if (fixedRatio && ratio > 0 && getDrawable() != null) {
            RectF bounds = imageBounds();
            if (!bounds.intersect(area())) {
                bounds.set(area());
            }
            cropRect.set(ratioRect(bounds, ratio));
            fitToCropBounds();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        resetImage(0, bitmap);
    }

    /** Shows the bitmap turned by angle degrees, fitted in the view, with the frame over all of it. */
    public void resetImage(int angle, Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        resetTransform();
        if (angle != 0) {
            rotateImage(angle);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetTransform();
    }

    /** The image unturned and fitted in the view again, and the frame over it. */
    public void resetTransform() {
        currentAngle = 0;
        imageMatrix.reset();
        fitImageInArea();
        resetCropWindow();
    }

    /** The frame covers the whole shown image, or the largest part of it at the fixed ratio. */
    public void resetCropWindow() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0) {
            return;
        }
        RectF bounds = imageBounds();
        if (!bounds.intersect(area())) {
            bounds.set(area());
        }
        cropRect.set(fixedRatio && aspectRatio > 0 ? ratioRect(bounds, aspectRatio) : bounds);
        fitToCropBounds();
    }

    /** Turns the image about the frame's centre. */
    public void postRotate(float degrees) {
        imageMatrix.postRotate(degrees, cropRect.centerX(), cropRect.centerY());
        currentAngle += degrees;
        setImageMatrix(imageMatrix);
        if (listener != null) {
            listener.onRotate(currentAngle);
        }
    }

    /** Turns the image and fits the turned image, with the frame over it, in the view. */
    public void rotateImage(float degrees) {
        postRotate(degrees);
        fitImageInArea();
        resetCropWindow();
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    /** The frame in the view's coordinates. */
    public RectF getRelativeCropRect() {
        return new RectF(cropRect);
    }

    public void fillCropRect(CropInfo info) {
        info.cropRect.set(cropRect);
    }

    /** The turned image's bounds in the view, its scale (view pixels a bitmap pixel) and angle. */
    public void fillImageState(CropInfo info) {
        info.imageRect.set(imageBounds());
        info.scale = currentScale();
        info.angle = currentAngle;
    }

    /**
     * Zooms the image about the frame's centre until it is large enough to cover the frame, then
     * moves it until it does. The frame's corners are taken into the bitmap's own coordinates,
     * where the image is the upright rectangle of its pixels, whatever its angle.
     */
    public void fitToCropBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || cropRect.isEmpty()) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        float[] corners = bitmapCorners();
        float zoom = Math.max(1f, Math.max(extent(corners, 0) / width, extent(corners, 1) / height));
        if (zoom > 1f) {
            imageMatrix.postScale(zoom, zoom, cropRect.centerX(), cropRect.centerY());
            corners = bitmapCorners();
        }
        float dx = shift(corners, 0, width);
        float dy = shift(corners, 1, height);
        imageMatrix.preTranslate(-dx, -dy);
        setImageMatrix(imageMatrix);
        if (zoom > 1f && listener != null) {
            listener.onScale(currentScale());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rotateMode || getDrawable() == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                draggedCorner = cornerAt(lastX, lastY);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                draggedCorner = -1;
                lastSpan = span(event);
                lastPointerAngle = pointerAngle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    zoomAndTurn(event);
                } else if (Float.isNaN(lastX)) {
                    lastX = event.getX();
                    lastY = event.getY();
                } else {
                    if (draggedCorner >= 0) {
                        moveCorner(event.getX(), event.getY());
                    } else {
                        imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        setImageMatrix(imageMatrix);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedCorner = -1;
                lastX = Float.NaN;
                fitToCropBounds();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), cropRect.top, dimPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect, framePaint);
        if (rotateMode) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, framePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, framePaint);
            }
        }
    }

    private void zoomAndTurn(MotionEvent event) {
        float span = span(event);
        float focusX = (event.getX(0) + event.getX(1)) / 2;
        float focusY = (event.getY(0) + event.getY(1)) / 2;
        if (lastSpan > 0 && span > 0) {
            float zoom = span / lastSpan;
            imageMatrix.postScale(zoom, zoom, focusX, focusY);
            if (listener != null) {
                listener.onScale(currentScale());
            }
        }
        lastSpan = span;
        float angle = pointerAngle(event);
        float delta = angle - lastPointerAngle;
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        if (rotateEnabled) {
            imageMatrix.postRotate(delta, focusX, focusY);
            currentAngle += delta;
            if (listener != null) {
                listener.onRotate(currentAngle);
            }
        }
        lastPointerAngle = angle;
        setImageMatrix(imageMatrix);
    }

    /** Moves the dragged corner within the view; the opposite corner stays, a fixed ratio is kept. */
    private void moveCorner(float x, float y) {
        RectF area = area();
        float minSize = 2 * cornerRadius;
        boolean left = draggedCorner == 0 || draggedCorner == 3;
        boolean top = draggedCorner == 0 || draggedCorner == 1;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        float width = Math.max(minSize, Math.min(Math.abs(x - anchorX), left ? anchorX - area.left : area.right - anchorX));
        float height = Math.max(minSize, Math.min(Math.abs(y - anchorY), top ? anchorY - area.top : area.bottom - anchorY));
        if (fixedRatio && aspectRatio > 0) {
            float roomHeight = top ? anchorY - area.top : area.bottom - anchorY;
            width = Math.min(width, roomHeight * aspectRatio);
            height = width / aspectRatio;
        }
        cropRect.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
                left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
        invalidate();
    }

    /** 0 top left, 1 top right, 2 bottom right, 3 bottom left, or -1 when no corner is in reach. */
    private int cornerAt(float x, float y) {
        float[] xs = {cropRect.left, cropRect.right, cropRect.right, cropRect.left};
        float[] ys = {cropRect.top, cropRect.top, cropRect.bottom, cropRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - xs[i], y - ys[i]) <= cornerRadius) {
                return i;
            }
        }
        return -1;
    }

    private void fitImageInArea() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0) {
            return;
        }
        RectF area = area();
        RectF bounds = imageBounds();
        float zoom = Math.min(area.width() / bounds.width(), area.height() / bounds.height());
        imageMatrix.postScale(zoom, zoom, bounds.centerX(), bounds.centerY());
        imageMatrix.postTranslate(area.centerX() - bounds.centerX(), area.centerY() - bounds.centerY());
        setImageMatrix(imageMatrix);
    }

    private RectF area() {
        return new RectF(padding, padding, getWidth() - padding, getHeight() - padding);
    }

    private RectF imageBounds() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        return bounds;
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private float[] bitmapCorners() {
        float[] corners = {cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        inverse.mapPoints(corners);
        return corners;
    }

    /** The corners' spread along x (axis 0) or y (axis 1). */
    private static float extent(float[] corners, int axis) {
        return max(corners, axis) - min(corners, axis);
    }

    /** How far the corners must move along the axis to lie within 0 and size. */
    private static float shift(float[] corners, int axis, float size) {
        float low = min(corners, axis);
        float high = max(corners, axis);
        if (low < 0) {
            return -low;
        }
        return high > size ? size - high : 0;
    }

    private static float min(float[] corners, int axis) {
        float value = Float.MAX_VALUE;
        for (int i = axis; i < corners.length; i += 2) {
            value = Math.min(value, corners[i]);
        }
        return value;
    }

    private static float max(float[] corners, int axis) {
        float value = -Float.MAX_VALUE;
        for (int i = axis; i < corners.length; i += 2) {
            value = Math.max(value, corners[i]);
        }
        return value;
    }

    private static RectF ratioRect(RectF bounds, float ratio) {
        float width = Math.min(bounds.width(), bounds.height() * ratio);
        float height = width / ratio;
        return new RectF(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                bounds.centerX() + width / 2, bounds.centerY() + height / 2);
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float pointerAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
