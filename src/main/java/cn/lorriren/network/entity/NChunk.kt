package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One encrypted chunk of an asset: where it sits in the file, its size, and where to fetch it. */
class NChunk(@SerializedName("id") val id: Int,
             @SerializedName("size") val size: Int,
             @SerializedName("offset") val offset: Long,
             @SerializedName("link") val link: String)
