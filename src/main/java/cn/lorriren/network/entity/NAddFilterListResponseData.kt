/*
 * Response payload, parsed by Gson, holding the assets returned after filtering.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NAddFilterListResponseData(
    @b("assets")
    val assets: List<NAsset>
)
