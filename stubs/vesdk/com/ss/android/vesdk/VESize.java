/*
 * Stand-in for the video editing SDK's size type (no registry serves that SDK): a width and a height in pixels.
 */
package com.ss.android.vesdk;

public class VESize {
    public int width;
    public int height;

    public VESize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
