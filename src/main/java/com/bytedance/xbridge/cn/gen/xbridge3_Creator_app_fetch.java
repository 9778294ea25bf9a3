/*
 * Factory whose create() returns a new AppFetchMethodImpl, typed as CvAssetWrapper, on every call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.AppFetchMethodImpl;

public class xbridge3_Creator_app_fetch {
    public static CvAssetWrapper create() {
        return new AppFetchMethodImpl();
    }
}
