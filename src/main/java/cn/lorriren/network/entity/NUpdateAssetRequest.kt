/*
 * Request body that updates the asset identified by assetId, with an optional spaceId and an
 * optional new filename.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdateAssetRequest(
    @field:SerializedName("asset_id") val assetId: Long,
    @field:SerializedName("space_id") val spaceId: Long?,
    @field:SerializedName("filename") val filename: String?
) {
    companion object
}
