/*
 * Adds two-finger pinch zoom to a GPUImageView by scaling its inner GLSurfaceView. That view is
 * fetched by reflection on the first touch. onTouchEvent records the midpoint of the first two
 * pointers as the focus and passes every event to a ScaleGestureDetector. The detector's listener
 * multiplies the surface view's scale by each step's factor around that focus.
 */
package lorriren.xeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import solid.util.ReflectUtils;

public class GestureGPUImageView extends GPUImageView {

    private ScaleGestureDetector scaleDetector;

    private Matrix matrix = new Matrix();
    private float focusX;
    private float focusY;

    private GLSurfaceView glSurfaceView;

    public GestureGPUImageView(Context context) {
        super(context);
        initScaleDetector();
    }

    public GestureGPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScaleDetector();
    }

    private void initScaleDetector() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A failed reflective lookup leaves the field null, so it is retried on every touch and
        // scaling does nothing until it succeeds.
        if (glSurfaceView == null) {
            try {
                glSurfaceView =
                        (GLSurfaceView) ReflectUtils.getFieldValue(this, GPUImageView.class.getName(), "mGLSurfaceView");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (ev.getPointerCount() > 1) {
            //只记录双指缩放的中心
            focusX = (ev.getX(0) + ev.getX(1)) / 2;
            focusY = (ev.getY(0) + ev.getY(1)) / 2;

        }
        scaleDetector.onTouchEvent(ev);

        // Consuming every event keeps the whole gesture coming to this view, so the detector sees
        // each pointer change.
        return true;
    }

    private void applyScale(float scale, float x, float y) {

        if (glSurfaceView != null) {
            glSurfaceView.setPivotX(x);
            glSurfaceView.setPivotY(y);
            // Scale builds up over the steps: factors of 1.1 and then 1.1 take the scale from 1.0
            // to 1.1 and then 1.21.
            glSurfaceView.setScaleX(glSurfaceView.getScaleX() * scale);
            glSurfaceView.setScaleY(glSurfaceView.getScaleY() * scale);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            applyScale(detector.getScaleFactor(), focusX, focusY);
            return true;
        }
    }



}
