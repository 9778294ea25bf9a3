/*
 * Lists the asset ids whose face features are requested.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NGetAssetFaceFeatureRequest (
    @b("asset_ids")
    val assetIds: List<Long>?
) {


    companion object
}
