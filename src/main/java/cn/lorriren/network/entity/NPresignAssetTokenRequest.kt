package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * Single-asset form; times and ttl match NBatchPresignAssetTokenRequest's fields.
 */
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
