package lorriren.opengl.glrenderer;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Stand-in for the GL photo viewer's canvas (a renderer is not rebuilt; see README): the calls the
 * views make, on a plain android.graphics.Canvas.
 */
public class GLCanvas {
    private final Canvas mCanvas;

    public GLCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    public Canvas getCanvas() {
        return mCanvas;
    }

    public void save(int saveFlags) {
        mCanvas.save();
    }

    public void restore() {
        mCanvas.restore();
    }

    public void translate(float x, float y) {
        mCanvas.translate(x, y);
    }

    /** Applies the 2D part of a column-major 4x4 matrix. */
    public void multiplyMatrix(float[] m, int offset) {
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{m[offset], m[offset + 4], m[offset + 12], m[offset + 1], m[offset + 5],
                m[offset + 13], m[offset + 3], m[offset + 7], m[offset + 15]});
        mCanvas.concat(matrix);
    }
}
