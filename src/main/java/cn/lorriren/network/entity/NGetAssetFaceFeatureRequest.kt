package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * The asset id list may be null, and no limit is applied here.
 */
class NGetAssetFaceFeatureRequest (
    @b("asset_ids")
    val assetIds: List<Long>?
) {


    companion object
}
