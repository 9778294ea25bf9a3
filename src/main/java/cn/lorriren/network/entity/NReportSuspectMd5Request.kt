/*
 * Reports an MD5 string for one asset id; both fields may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NReportSuspectMd5Request (
    @SerializedName("asset_id") val assetId: Long?,
    @SerializedName("md5") val md5: String?
) {
    companion object {
    }
}
