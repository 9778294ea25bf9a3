package cn.lorriren.domain.core.entity;

/** What a file's EXIF block tells: the camera, when (in milliseconds), size, turn and place. */
public class ExifInfo {
    public Exif exif;
    public long dateTimeOriginal;
    public int width;
    public int height;
    public int orientation;
    public double latitude;
    public double longitude;
}
