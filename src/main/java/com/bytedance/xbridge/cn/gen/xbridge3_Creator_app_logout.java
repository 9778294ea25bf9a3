/*
 * Factory whose create() returns a new ClearCacheMethod, typed as CvAssetWrapper, on every call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.ClearCacheMethod;

public class xbridge3_Creator_app_logout {
    public static CvAssetWrapper create() {
        return new ClearCacheMethod();
    }
}
