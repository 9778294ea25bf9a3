/*
 * An image attached to feedback: its URL and its width and height, each nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NFeedbackImage(
    @SerializedName("image_url") val imageUrl: String?,
    @SerializedName("image_width") val imageWidth: Long?,
    @SerializedName("image_height") val imageHeight: Long?
)
