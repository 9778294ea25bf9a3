package lorriren.opengl.util;

import android.opengl.Matrix;

/**
 * Stand-in for the GL photo viewer's helpers (a renderer is not rebuilt; see README).
 */
public final class GalleryUtils {

    private GalleryUtils() {}

    /** The colour's alpha, red, green and blue, each from 0 to 1. */
    public static float[] intColorToFloatARGBArray(int from) {
        return new float[]{((from >>> 24) & 0xff) / 255f, ((from >> 16) & 0xff) / 255f,
                ((from >> 8) & 0xff) / 255f, (from & 0xff) / 255f};
    }

    /**
     * The view point gives depth to 3D transitions, which the plain canvas does not draw: the
     * matrix is left as the identity, so the content is drawn flat.
     */
    public static void setViewPointMatrix(float[] matrix, float x, float y, float z) {
        Matrix.setIdentityM(matrix, 0);
    }
}
