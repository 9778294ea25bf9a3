/*
 * Holds an asset's tag ids, its transcode status and size, and its effect statuses; every field is
 * nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NBusinessInfo(@SerializedName("tags") val tags: List<Long>?,
                    @SerializedName("transcode_status") val transcodeStatus: Long?,
                    @SerializedName("transcode_size") val transcodeSize: Long?,
                    @SerializedName("effect_status") val effectStatus: Map<String, NEffectStatus>?)
