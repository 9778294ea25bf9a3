/*
 * Gson request body asking for presigns of several asset ids, with times and ttl values, where
 * every field may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NBatchPresignAssetTokenRequest(
    @b("asset_ids")
    val assetIds: List<Long>?,
    @b("times")
    val times: Long?,
    @b("ttl")
    val ttl: Long?
) {
    companion object
}
