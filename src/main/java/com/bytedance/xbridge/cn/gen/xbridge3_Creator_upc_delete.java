/*
 * Factory whose create() returns a new DefaultErrorConsumer, typed as CvAssetWrapper, on every
 * call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.DefaultErrorConsumer;

public class xbridge3_Creator_upc_delete {
    public static CvAssetWrapper create() {
        return new DefaultErrorConsumer();
    }
}
