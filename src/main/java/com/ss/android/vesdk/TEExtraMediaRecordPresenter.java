package com.ss.android.vesdk;

import androidx.annotation.Keep;

import r2.v.a.k.q.e;

@Keep
public class TEExtraMediaRecordPresenter extends e {
    public static final String TAG = "TEExtraMediaRecord";

    public boolean getFaceClustingResult() {
        long h = mfbInvoker.getHandler();
        // A zero handle skips the native call and returns false instead of a real result.
        if (h == 0) {
            VELogUtil.e(TAG, "invalid handle");
            return false;
        }
        return nativeGetFaceClustingResult(h);
    }

    private native boolean nativeGetFaceClustingResult(long h);
}
