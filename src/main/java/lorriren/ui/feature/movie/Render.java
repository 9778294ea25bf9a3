/*
 * A static bridge to the native photo_movie library, which is loaded once when the class
 * initialises. If the library is missing, loadLibrary throws UnsatisfiedLinkError and every method
 * becomes unusable.
 */
package lorriren.ui.feature.movie;

public class Render {
    static {
        System.loadLibrary("photo_movie");
    }

    public static native int initShader(byte[] vs, byte[] ps);

    public static native void releaseShader(int picNum);

    public static native int setCurrentFrame(int picIDX, int frameIDX);

    public static native int initParameters(int picIDX, ShaderParameters parms);
    public static native int readFrame(int picIDX, byte[] cmd);

    public static native int setTexture(int picIdx, int dst, int trueWidth, int trueHeight, byte[] gl);
    public static native int enableTexture(int picIndex, int lay);

    public static native int disableTexture(int picIndex, int lay);
    public static native int deleteTexture(int picIdx, int idx);

    public static native int setParameterValues(int picIdx, float[] x, float[] y, float[] flag);

    public static native int drawFrame(int picIdx);
}
