/*
 * Stand-in for the video editing SDK's MV algorithm settings (no registry serves that SDK): the
 * kinds of output a template's algorithm gives.
 */
package com.ss.android.vesdk;

public class VEMVAlgorithmConfig {
    public enum MV_REESULT_OUT_TYPE {
        MV_REESULT_OUT_TYPE_IMAGE,
        MV_REESULT_OUT_TYPE_VIDEO,
        MV_REESULT_OUT_TYPE_JSON,
        MV_REESULT_OUT_TYPE_IMAGE_AND_JSON,
        MV_REESULT_OUT_TYPE_VIDEO_AND_JSON
    }
}
