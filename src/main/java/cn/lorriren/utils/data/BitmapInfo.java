package cn.lorriren.utils.data;

/** A decoded bitmap's pixels as bytes, with its size and row stride. */
public class BitmapInfo {
    public byte[] buffer;
    public int width;
    public int height;
    public int stride;
}
