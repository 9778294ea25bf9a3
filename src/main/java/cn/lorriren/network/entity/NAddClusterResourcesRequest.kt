/*
 * Adds assets and packages to one cluster when serialized by Gson; clusterId is the only non-null
 * field.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NAddClusterResourcesRequest(
    @b("cluster_id")
    val clusterId: Long,

    @b("relation")
    val relation: String?,

    @b("asset_ids")
    val assetIds: List<Long>?,

    @b("package_ids")
    val packageIds: List<Long>?
) {
    companion object
}
