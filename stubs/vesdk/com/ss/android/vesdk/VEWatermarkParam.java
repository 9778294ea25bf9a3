/*
 * Stand-in for the video editing SDK's watermark settings (no registry serves that SDK): the images, their
 * size, corner, offsets, rotation, and how long and how often they show.
 */
package com.ss.android.vesdk;

public class VEWatermarkParam {
    public boolean needExtFile;
    public int duration;
    public int interval;
    public int width;
    public int height;
    public VEWaterMarkPosition position;
    public int rotation;
    public int xOffset;
    public int yOffset;
    public String[] images;
}
