/*
 * Factory whose create() builds a fresh CloudCvInfo per call, returned as a CvAssetWrapper.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.CloudCvInfo;

public class xbridge3_Creator_upc_changePrivacyStatus {
    public static CvAssetWrapper create() {
        return new CloudCvInfo();
    }
}
