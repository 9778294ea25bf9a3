/*
 * Describes a pop-up image with its own action link, width and height; any field may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPopWindowImage (
    @SerializedName("url") val url: String?,
    @SerializedName("action_url") val actionUrl: String?,
    @SerializedName("width") val width: Long?,
    @SerializedName("height") val height: Long?
)
