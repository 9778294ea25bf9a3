package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One post of a shared space: its assets, likes and comments. createdAt is in seconds. */
class NSpaceActivity(@SerializedName("id") val id: Long?,
                     @SerializedName("creator_id") val creatorId: Long?,
                     @SerializedName("created_at") val createdAt: Long?,
                     @SerializedName("type") val type: Int?,
                     @SerializedName("asset_list") val assetList: List<Long>?,
                     @SerializedName("like_list") val likeList: List<Long>?,
                     @SerializedName("caption") val caption: String?,
                     @SerializedName("comment_list") val commentList: List<NActivityComment>?,
                     @SerializedName("is_deleted") val isDeleted: Boolean?,
                     @SerializedName("tag_id") val tagId: Long?)
