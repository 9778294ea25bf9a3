package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Posts an activity (a post of assets with a caption) to a space. */
class NPostSpaceActivityRequest(@SerializedName("creator_id") val creatorId: Long,
                                @SerializedName("space_id") val spaceId: Long,
                                @SerializedName("asset_list") val assetList: List<Long>,
                                @SerializedName("caption") val caption: String,
                                @SerializedName("type") val type: Long)
