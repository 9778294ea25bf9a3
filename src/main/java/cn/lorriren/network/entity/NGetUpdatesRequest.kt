package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Asks for what changed since a version, page by page through the cursor; the space id and the
 * page size may be left out.
 */
class NGetUpdatesRequest(@SerializedName("version") val version: Long?,
                         @SerializedName("cursor") val cursor: String?,
                         @SerializedName("space_id") val spaceId: Long?,
                         @SerializedName("limit") val limit: Long?)
