package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Size, orientation and length of a photo or video; times in seconds. */
class NAssetMeta(@SerializedName("width") val width: Long?,
                 @SerializedName("height") val height: Long?,
                 @SerializedName("orientation") val orientation: Long?,
                 @SerializedName("duration") val duration: Long?,
                 @SerializedName("taken") val taken: Long?)
