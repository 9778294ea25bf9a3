/*
 * Request body that shares the listed assets to one space; both fields are non-null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NShareAssetsToSpaceRequest (
    @SerializedName("space_id") val spaceId: Long,
    @SerializedName("asset_ids") val assetIds: List<Long>
) {
    companion object {
    }
}
