/*
 * Describes one resource cluster parsed from JSON: its ids, owner, numeric type, meta string,
 * deleted flag, and creation and update timestamps. Only bindId and relation are declared
 * nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NResourceCluster (
    @SerializedName("cluster_id") val clusterId: Long,
    @SerializedName("owner_id") val ownerId: Long,
    @SerializedName("bind_id") val bindId: String?,
    @SerializedName("type") val type: Long,
    @SerializedName("meta") val meta: String,
    @SerializedName("relation") val relation: String?,
    @SerializedName("deleted") val deleted: Boolean,
    @SerializedName("created_at_ts") val createdAtTs: Long,
    @SerializedName("updated_at_ts") val updatedAtTs: Long
)
