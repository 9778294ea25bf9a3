/*
 * Single-asset form of the batch presign request: one nullable asset id, with times and ttl.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NPresignAssetTokenRequest(
    @b("asset_id")
    val assetId: Long?,
    @b("times")
    val times: Long?,
    @b("ttl")
    val ttl: Long?
) {
    companion object
}
