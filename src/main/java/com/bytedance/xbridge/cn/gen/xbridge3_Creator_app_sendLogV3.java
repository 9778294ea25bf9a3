/*
 * Factory whose create() builds a fresh SendLogV3Method per call, returned as a CvAssetWrapper.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.SendLogV3Method;

public class xbridge3_Creator_app_sendLogV3 {
    public static CvAssetWrapper create() {
        return new SendLogV3Method();
    }
}
