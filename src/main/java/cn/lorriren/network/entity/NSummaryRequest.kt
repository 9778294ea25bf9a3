/*
 * Requests a summary over a time range whose start and end are sent as nullable strings.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSummaryRequest (
    @SerializedName("summary_start_time") val summaryStartTime: String?,
    @SerializedName("summary_end_time") val summaryEndTime: String?
) {
    companion object {
    }
}
