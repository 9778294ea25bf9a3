/*
 * Lists the asset ids of material to delete, as a nullable list.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NDeleteMaterialRequest(
    @b("asset_ids")
    val assetIds: List<Long>?
) {
    companion object
}
