package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One message of the feedback conversation; pubDate is in seconds, type tells the user's own from a reply. */
class NUserFeedback(
    @SerializedName("app_key") val appKey: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("id") val id: Long?,
    @SerializedName("image_info") val imageInfo: NFeedbackImage?,
    @SerializedName("pub_date") val pubDate: String?,
    @SerializedName("type") val type: Long?
)
