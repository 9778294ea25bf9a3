/*
 * Holds an asset's id, key, total size and chunk list, plus a nullable size and chunk list for the
 * live-photo video part, mapped from JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetEnc(@SerializedName("id") val id: Long,
                @SerializedName("key") val key: String,
                @SerializedName("size") val size: Long,
                @SerializedName("chunks") val chunks: List<NChunk>,
                @SerializedName("livephoto_video_size") val livephotoVideoSize: Long?,
                @SerializedName("livephoto_video_chunks") val livephotoVideoChunks: List<NChunk>?)
