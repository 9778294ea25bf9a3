/*
 * Factory whose create() returns a new MediaPickerProvider instance, typed as CvAssetWrapper, on
 * every call.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.MediaPickerProvider;

public class xbridge3_Creator_upc_getPrivacyStatus {
    public static CvAssetWrapper create() {
        return new MediaPickerProvider();
    }
}
