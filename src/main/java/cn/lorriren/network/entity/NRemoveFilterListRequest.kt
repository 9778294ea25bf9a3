/*
 * Request body that removes filter names from the given assets. The asset and filter lists are
 * non-null, while the space id may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRemoveFilterListRequest (
    @SerializedName("asset_ids") val assetIds: List<Long>,
    @SerializedName("space_id") val spaceId: Long?,
    @SerializedName("filter_list") val filterList: List<String>
) {
    companion object {
    }
}
