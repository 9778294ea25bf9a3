/*
 * Describes one asset for a sync upload. Gson maps each property to its snake_case JSON key
 * through field-level SerializedName annotations.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Only resourceId and resourceType are non-null. Every other property may be null, and Gson by
 * default leaves null fields out when serializing.
 */
class NSyncAsset(
    @field:SerializedName("resource_id") val resourceId: String,
    @field:SerializedName("resource_type") val resourceType: Long,
    @field:SerializedName("filetype") val filetype: String?,
    @field:SerializedName("region") val region: String?,
    @field:SerializedName("md5") val md5: String?,
    @field:SerializedName("size") val size: Long?,
    @field:SerializedName("source_path") val sourcePath: String?,
    @field:SerializedName("filename") val filename: String?,
    @field:SerializedName("width") val width: Long?,
    @field:SerializedName("height") val height: Long?,
    @field:SerializedName("duration") val duration: Long?,
    @field:SerializedName("meta") val meta: String?
)
