/*
 * Factory whose create() builds a fresh CoroutineLauncher instance per call, returned as a
 * CvAssetWrapper.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.CoroutineLauncher;

public class xbridge3_Creator_upc_getSystemAuthorityStatus {
    public static CvAssetWrapper create() {
        return new CoroutineLauncher();
    }
}
