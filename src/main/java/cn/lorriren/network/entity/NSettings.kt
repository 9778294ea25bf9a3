/*
 * Settings payload holding one nullable flag for the annual summary banner.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSettings (
    @SerializedName("show_annual_summary_banner") val showAnnualSummaryBanner: Boolean?
)
