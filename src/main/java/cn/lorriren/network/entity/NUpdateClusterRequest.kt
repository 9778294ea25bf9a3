/*
 * Request body that updates a cluster, found by its required clusterId, with optional meta and
 * relation strings.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdateClusterRequest(
    @field:SerializedName("cluster_id") val clusterId: Long,
    @field:SerializedName("meta") val meta: String?,
    @field:SerializedName("relation") val relation: String?
) {
    companion object
}
