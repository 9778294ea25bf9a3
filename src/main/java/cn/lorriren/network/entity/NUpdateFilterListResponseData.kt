/*
 * Response payload that returns the resulting assets as a list under the key assets.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdateFilterListResponseData(
    @field:SerializedName("assets") val assets: List<NAsset>
)
