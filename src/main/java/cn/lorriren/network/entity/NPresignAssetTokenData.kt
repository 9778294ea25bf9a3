/*
 * Gson model that pairs an asset id with its presign string and expiry value, all declared
 * non-null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NPresignAssetTokenData(
    @b("asset_id")
    val assetId: Long,
    @b("presign")
    val presign: String,
    @b("expired_at")
    val expiredAt: Long
)
