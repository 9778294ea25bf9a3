package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One story (a music album) the server offers: its poster and titles. */
class NStory(@SerializedName("story_id") val storyId: Long,
             @SerializedName("title") val title: String?,
             @SerializedName("subtitle") val subtitle: String?,
             @SerializedName("cover_url") val coverUrl: String?)
