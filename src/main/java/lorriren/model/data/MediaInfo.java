/*
 * Plain holder for a media item's file, size, camera and exposure details, with no behavior; the
 * empty constructor leaves every field at its Java default, with flash and location null.
 */
package lorriren.model.data;

import lorriren.model.api.response.NJsonObjectString;

public final class MediaInfo {

    public String fromMediaId;
    public String filePath;
    public long localSize;

    public String make;
    public String model;
    public double focalLength;
    public long iso;
    public long id;
    public long size;
    public long duration;
    public double latitude;
    public double longitude;
    public double aperture;
    public String exposureTime;
    public int orientation;
    public int width;
    public int height;
    public String taken;
    public Integer flash;
    public NJsonObjectString location;
    public int localWidth;
    public int localHeight;

    public MediaInfo() {

    }
}
