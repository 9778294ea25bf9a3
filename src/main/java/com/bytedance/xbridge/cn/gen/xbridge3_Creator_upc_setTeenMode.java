/*
 * Factory whose create() returns a new SetPasswordMethod, typed as CvAssetWrapper, on every call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.SetPasswordMethod;

public class xbridge3_Creator_upc_setTeenMode {
    public static CvAssetWrapper create() {
        return new SetPasswordMethod();
    }
}
