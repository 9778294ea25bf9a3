/*
 * Builds a TECameraVideoRecorder whose createInternalRecorder override supplies a
 * TEExtraMediaRecordPresenter, so callers get the extra presenter through the usual recorder type;
 * each call returns a new instance.
 */
package com.ss.android.vesdk;

import android.content.Context;

import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.runtime.VERecorderResManager;

import r2.v.a.k.q.e;

public class TEExtraRecordFactory {
    public static TERecorderBase create(Context context, VERecorderResManager resMgr, VERenderView renderView) {
        return new TECameraVideoRecorder(context, resMgr, renderView) {
            @Override
            public e createInternalRecorder() {
                return new TEExtraMediaRecordPresenter();
            }
        };
    }
}
