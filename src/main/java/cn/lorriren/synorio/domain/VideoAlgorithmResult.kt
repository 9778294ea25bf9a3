/*
 * Gson-mapped result pairing a key with an optional Video.
 */
package cn.lorriren.synorio.domain

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoAlgorithmResult(
    @SerializedName("key")
    val key: String?,
    @SerializedName("video")
    val video: Video?
)
