package com.ss.android.ttve.common;

/**
 * Constants of the video editor.
 */
public final class TEDefine {
    private TEDefine() {
    }

    /** The kinds of public filter that a VEFilter names. */
    public enum TEPublicFilter {
        AmazingEffect
    }
}
