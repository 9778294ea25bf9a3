/*
 * Stand-in for the video editing SDK's watermark corner (no registry serves that SDK).
 */
package com.ss.android.vesdk;

public enum VEWaterMarkPosition {
    /** Bottom right. */
    BR
}
