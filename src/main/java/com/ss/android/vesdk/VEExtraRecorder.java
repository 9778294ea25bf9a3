/*
 * Extends VERecorder so its TE recorder comes from TEExtraRecordFactory, whose internal recorder
 * is a TEExtraMediaRecordPresenter. getFaceClustingResult reaches that presenter by casting
 * mRecorder's internal recorder back to the presenter type, then logs and returns the native
 * result. The constructors only forward to matching VERecorder constructors.
 */
package com.ss.android.vesdk;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.runtime.VERecorderResManager;

public class VEExtraRecorder extends VERecorder {
    public static final String TAG = "VEExtraRecorder";

    public VEExtraRecorder(VERecorderResManager resMgr, Context context) {
        super(resMgr, context);
    }

    public VEExtraRecorder(VERecorderResManager resMgr, Context context, VERenderView renderView) {
        super(resMgr, context, renderView);
    }

    public VEExtraRecorder(String resDir, Activity app, SurfaceView renderView) throws VEException {
        super(resDir, app, renderView);
    }

    public VEExtraRecorder(String resDir, Activity app, TextureView renderView) throws VEException {
        super(resDir, app, renderView);
    }

    public VEExtraRecorder(String resDir, Context context, SurfaceView renderView) throws VEException {
        super(resDir, context, renderView);
    }

    public VEExtraRecorder(String resDir, Context context, TextureView renderView) throws VEException {
        super(resDir, context, renderView);
    }

    public VEExtraRecorder(String resDir, Context context) throws VEException {
        super(resDir, context);
    }

    public VEExtraRecorder(String resDir, Context context, VERenderView renderView) throws VEException {
        super(resDir, context, renderView);
    }

    /**
     * The cast holds only when mRecorder was built through getTERecorder below; any other internal
     * recorder type throws ClassCastException.
     */
    private TEExtraMediaRecordPresenter getRecorder() {
        return (TEExtraMediaRecordPresenter) mRecorder.getInternalRecorder();
    }

    /**
     * False is returned both for a real false result and when the presenter's native handle is
     * zero, so the logged value alone cannot tell them apart.
     */
    public boolean getFaceClustingResult() {
        boolean result = getRecorder().getFaceClustingResult();
        VELogUtil.w(TAG, "getFaceClustingResult:" + result);
        return result;
    }

    @Override
    public TERecorderBase getTERecorder(Context context, VERenderView renderView) {
        return TEExtraRecordFactory.create(context, mResManager, renderView);
    }
}
