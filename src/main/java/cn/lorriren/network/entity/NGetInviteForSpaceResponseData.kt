package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** An invitation to a space: its code, token, share links and how long the code lives (codeTtl). */
class NGetInviteForSpaceResponseData(@SerializedName("invite_code") val inviteCode: String?,
                                     @SerializedName("space_id") val spaceId: Long?,
                                     @SerializedName("token") val token: String?,
                                     @SerializedName("long_url") val longUrl: String?,
                                     @SerializedName("tiny_url") val tinyUrl: String?,
                                     @SerializedName("thumb_url") val thumbUrl: String?,
                                     @SerializedName("h5_share_url") val h5ShareUrl: String?,
                                     @SerializedName("code_ttl") val codeTtl: Long?)
