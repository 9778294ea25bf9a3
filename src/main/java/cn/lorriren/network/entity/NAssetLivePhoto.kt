/*
 * Describes a live photo by its size, metadata and resource record; each may be null when absent
 * from the JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetLivePhoto(@SerializedName("size") val size: Long?,
                      @SerializedName("meta") val meta: NAssetMeta?,
                      @SerializedName("resource") val resource: NAssetResource?)
