/*
 * Loads the face_align native library at class init and exposes native calls that share the handle
 * returned by nativeCreateObject.
 */
package lorriren.xeditor.filter;

import android.graphics.Bitmap;

public class ImgNativeLibrary {
    static {
        System.loadLibrary("face_align");
    }

    public static native long nativeCreateObject();
    public static native boolean nativeInit(long self, String FacePartsModelPath, int threadNum);

    public static native int nativeFaceAlignment(long self, Bitmap bitmapIn, float[] score, float[] landmark);
}
