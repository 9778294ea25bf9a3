/*
 * Loads the native library similar_detect when the class is first used and exposes its functions
 * as static native methods, whose feature methods exchange int values.
 */
package lorriren.engine;

import android.graphics.Bitmap;

public class Similar {
    static {
        System.loadLibrary("similar_detect");
    }

    public static native int init();

    public static native double calSimilar(int f1, int f2);

    public static native double calScore(int f1);

    public static native int calFeature(Bitmap bmp, long memptr);

    public static native void releaseFeature(int f);

    public static native void release();

}
