/*
 * Factory whose create() returns a new ThirdAuthMethod, typed as CvAssetWrapper, on every call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.ThirdAuthMethod;

public class xbridge3_Creator_app_thirdAuth {
    public static CvAssetWrapper create() {
        return new ThirdAuthMethod();
    }
}
