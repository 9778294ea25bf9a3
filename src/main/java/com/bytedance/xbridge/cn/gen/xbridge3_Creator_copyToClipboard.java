/*
 * Factory whose create() builds a fresh CopyToClipboardMethod per call, returned as a
 * CvAssetWrapper.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.CopyToClipboardMethod;

public class xbridge3_Creator_copyToClipboard {
    public static CvAssetWrapper create() {
        return new CopyToClipboardMethod();
    }
}
