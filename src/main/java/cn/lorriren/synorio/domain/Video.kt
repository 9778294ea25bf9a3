/*
 * Gson-mapped video record holding nullable algorithm, configuration and content strings, kept
 * from shrinking.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Video(
    @SerializedName("algorithm")
    val algorithm: String?,
    @SerializedName("video_conf")
    val video_conf: String?,
    @SerializedName("content")
    val content: String?
)
