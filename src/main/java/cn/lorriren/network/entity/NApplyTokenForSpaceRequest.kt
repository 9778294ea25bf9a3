package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Joins a space by the token of its QR code and the time the token was read. */
class NApplyTokenForSpaceRequest(@SerializedName("token") val token: String?,
                                 @SerializedName("time") val time: Long?)
