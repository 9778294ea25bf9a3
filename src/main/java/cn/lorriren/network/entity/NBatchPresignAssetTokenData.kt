/*
 * Gson model of a batch presign reply: an optional user id plus a list of per-asset presign
 * entries.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NBatchPresignAssetTokenData(
    @b("user_id")
    val userId: Long?,
    @b("presigns")
    val presigns: List<NPresignAssetTokenData>
)
