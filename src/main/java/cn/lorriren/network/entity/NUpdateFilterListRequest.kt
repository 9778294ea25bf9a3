/*
 * Request body that applies the filterList strings to every asset in assetIds, optionally scoped
 * to a spaceId. Both lists are required.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdateFilterListRequest(
    @field:SerializedName("asset_ids") val assetIds: List<Long>,
    @field:SerializedName("space_id") val spaceId: Long?,
    @field:SerializedName("filter_list") val filterList: List<String>
) {
    companion object
}
