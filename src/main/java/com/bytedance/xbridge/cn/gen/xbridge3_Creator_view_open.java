/*
 * Factory whose create() returns a new ViewOpenMethod, typed as CvAssetWrapper, on every call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.ViewOpenMethod;

public class xbridge3_Creator_view_open {
    public static CvAssetWrapper create() {
        return new ViewOpenMethod();
    }
}
