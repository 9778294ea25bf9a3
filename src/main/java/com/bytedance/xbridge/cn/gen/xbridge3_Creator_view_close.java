/*
 * Factory whose create() builds a fresh ViewCloseMethod per call, returned as a CvAssetWrapper.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.ViewCloseMethod;

public class xbridge3_Creator_view_close {
    public static CvAssetWrapper create() {
        return new ViewCloseMethod();
    }
}
