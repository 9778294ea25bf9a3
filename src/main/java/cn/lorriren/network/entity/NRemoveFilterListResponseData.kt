/*
 * Response payload holding a list of assets whose Kotlin type is non-null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRemoveFilterListResponseData (
    @SerializedName("assets") val assets: List<NAsset>
)
