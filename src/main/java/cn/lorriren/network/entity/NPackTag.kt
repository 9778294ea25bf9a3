package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * A tag (or an album: types 100, 101, 104) as pulled updates pack it; deleted marks one that is
 * gone. Times are in seconds.
 */
class NPackTag(@SerializedName("id") val id: Long?,
               @SerializedName("display_name") val displayName: String?,
               @SerializedName("type") val type: Long?,
               @SerializedName("deleted") val deleted: Boolean?,
               @SerializedName("created_at") val createdAt: Long?,
               @SerializedName("creator") val creator: Long?)
