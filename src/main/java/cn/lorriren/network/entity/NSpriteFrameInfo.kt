/*
 * Holds sprite frame data: a list of per-frame entries plus one common info object.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSpriteFrameInfo (
    @SerializedName("frames") val frames: List<NFrameInfo>,
    @SerializedName("common_info") val commonInfo: NFrameCommonInfo
)
