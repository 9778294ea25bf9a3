/*
 * Factory whose create() builds a fresh MvListenerAction per call, returned as a CvAssetWrapper.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.MvListenerAction;

public class xbridge3_Creator_upc_getApiRecordStatus {
    public static CvAssetWrapper create() {
        return new MvListenerAction();
    }
}
