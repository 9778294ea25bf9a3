/*
 * Holds a numeric check result and an optional fixed asset id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NQueryMd5CheckResultResponseData (
    @SerializedName("check_result") val checkResult: Long?,
    @SerializedName("fixed_asset_id") val fixedAssetId: Long?
)
