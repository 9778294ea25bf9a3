/*
 * Factory whose create() builds a fresh AlbumListViewModel per call, returned as a CvAssetWrapper.
 */
package com.bytedance.xbridge.cn.gen;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.impl.AlbumListViewModel;

public class xbridge3_Creator_upc_openSchema {
    public static CvAssetWrapper create() {
        return new AlbumListViewModel();
    }
}
