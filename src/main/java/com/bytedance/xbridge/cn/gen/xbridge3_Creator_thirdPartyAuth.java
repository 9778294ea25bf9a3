/*
 * Factory whose create() returns a new ThirdPartyAuthMethod, typed as CvAssetWrapper, on every
 * call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.ThirdPartyAuthMethod;

public class xbridge3_Creator_thirdPartyAuth {
    public static CvAssetWrapper create() {
        return new ThirdPartyAuthMethod();
    }
}
