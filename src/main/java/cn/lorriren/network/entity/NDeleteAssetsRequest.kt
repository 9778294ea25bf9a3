/*
 * Deletes a non-null list of asset ids, optionally scoped to a space.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NDeleteAssetsRequest(
    @b("space_id")
    val spaceId: Long?,

    @b("asset_ids")
    val assetIds: List<Long>
) {
    companion object
}
