/*
 * Creates a cluster; type and meta are non-null, while bind id, relation and both id lists may be
 * null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCreateClusterRequest(
    @b("bind_id")
    val bindId: String?,

    @b("type")
    val type: Long,

    @b("meta")
    val meta: String,

    @b("relation")
    val relation: String?,

    @b("asset_ids")
    val assetIds: List<Long>?,

    @b("package_ids")
    val packageIds: List<Long>?
) {
    companion object
}
