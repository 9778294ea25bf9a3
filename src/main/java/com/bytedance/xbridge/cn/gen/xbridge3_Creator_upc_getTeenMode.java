/*
 * Factory whose create() returns a new AsyncTriggerMethod, typed as CvAssetWrapper, on every call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.AsyncTriggerMethod;

public class xbridge3_Creator_upc_getTeenMode {
    public static CvAssetWrapper create() {
        return new AsyncTriggerMethod();
    }
}
