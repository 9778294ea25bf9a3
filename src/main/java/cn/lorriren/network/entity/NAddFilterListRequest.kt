/*
 * Applies one list of filter strings to the listed asset ids, with an optional space id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NAddFilterListRequest(
    @b("asset_ids")
    val assetIds: List<Long>,

    @b("space_id")
    val spaceId: Long?,

    @b("filter_list")
    val filterList: List<String>
) {
    companion object
}
