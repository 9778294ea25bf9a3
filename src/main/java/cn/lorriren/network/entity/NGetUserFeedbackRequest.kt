package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Asks for the user's feedback conversation: up to count messages from offset on. */
class NGetUserFeedbackRequest(
    @SerializedName("offset") val offset: Long,
    @SerializedName("app_key") val appKey: String,
    @SerializedName("count") val count: Long,
    @SerializedName("network_type") val networkType: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("extra") val extra: String?
)
