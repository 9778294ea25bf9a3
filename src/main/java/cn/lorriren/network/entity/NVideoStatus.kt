/*
 * Pairs an asset id with its numeric video status as read from a response.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVideoStatus (
    @field:SerializedName("asset_id") val assetId: Long,
    @field:SerializedName("status") val status: Long
)
