/*
 * Holds the sync result for one resource, keyed by resourceId, with a numeric status and a
 * message.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * assetId and md5 are nullable, while the other three properties are required.
 */
class NSyncState(
    @field:SerializedName("resource_id") val resourceId: String,
    @field:SerializedName("status") val status: Long,
    @field:SerializedName("message") val message: String,
    @field:SerializedName("asset_id") val assetId: Long?,
    @field:SerializedName("md5") val md5: String?)
