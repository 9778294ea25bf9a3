/*
 * Request body that removes listed assets and packages from one cluster. Only clusterId is
 * non-null, so relation and either id list may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRemoveClusterResourcesRequest (
    @SerializedName("cluster_id") val clusterId: Long,
    @SerializedName("relation") val relation: String?,
    @SerializedName("asset_ids") val assetIds: List<Long>?,
    @SerializedName("package_ids") val packageIds: List<Long>?
) {
    companion object {
    }
}
