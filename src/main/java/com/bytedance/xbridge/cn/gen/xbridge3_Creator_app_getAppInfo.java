/*
 * Factory whose create() builds a fresh AppGetAppInfoMethod per call, returned as a
 * CvAssetWrapper.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.AppGetAppInfoMethod;

public class xbridge3_Creator_app_getAppInfo {
    public static CvAssetWrapper create() {
        return new AppGetAppInfoMethod();
    }
}
