/*
 * Holds the outcome of sharing one asset: its id, a numeric code and a message.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NShareAssetResult (
    @SerializedName("asset_id") val assetId: Long,
    @SerializedName("code") val code: Long,
    @SerializedName("message") val message: String
)
