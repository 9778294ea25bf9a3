package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One feedback message the user sends, with the device it comes from and how to reach the user. */
class NPostUserFeedbackRequest(
    @SerializedName("app_key") val appKey: String,
    @SerializedName("content") val content: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("extra") val extra: String?,
    @SerializedName("brand") val brand: String,
    @SerializedName("network_type") val networkType: String,
    @SerializedName("os_version") val osVersion: String,
    @SerializedName("contact") val contact: String
)
