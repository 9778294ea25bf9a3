package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One member of a shared space, as a pulled update lists it. createdAt is in seconds. */
class NSpaceMember(@SerializedName("user_id") val userId: Long?,
                   @SerializedName("nickname") val nickname: String?,
                   @SerializedName("level") val level: Int?,
                   @SerializedName("avatar") val avatar: String?,
                   @SerializedName("created_at") val createdAt: Long?,
                   @SerializedName("deleted") val deleted: Boolean?,
                   @SerializedName("vip_level") val vipLevel: Int?)
