/*
 * Binds two native Bitmap routines from the turbojpg library, JPEG saving and a green-value
 * calculation.
 */
package lorriren.engine;

import android.graphics.Bitmap;

public class LibJpeg {
    static {
        System.loadLibrary("turbojpg");
    }

    public static native int saveJpeg(Bitmap bitmap, String path, int quality);

    public static native double calcBitmapGreenValue(Bitmap bitmap);
}
