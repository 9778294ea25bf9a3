/*
 * Request body naming the single asset whose MD5 check result is queried.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NQueryMd5CheckResultRequest (
    @SerializedName("asset_id") val assetId: Long?
) {
    companion object {
    }
}
