/*
 * Report body with a mission id and a date, both sent as nullable strings.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NReportRequest (
    @SerializedName("mission_id") val missionId: String?,
    @SerializedName("date") val `date`: String?
) {
    companion object {
    }
}
