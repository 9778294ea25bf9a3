/*
 * Stand-in for the video editing SDK's exception (no registry serves that SDK): an editor call that
 * fails throws it with the SDK's return code.
 */
package com.ss.android.vesdk;

public class VEException extends RuntimeException {
    private final int retCd;

    public VEException(int retCd, String msg) {
        super(msg);
        this.retCd = retCd;
    }

    public int getRetCd() {
        return retCd;
    }
}
