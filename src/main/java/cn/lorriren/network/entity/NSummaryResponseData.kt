/*
 * Summary payload with the registration time as a string, active-day counts for the user and for
 * VIP use, and a numeric check-in time. Every field may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSummaryResponseData (
    @SerializedName("user_register_time") val userRegisterTime: String?,
    @SerializedName("user_active_days") val userActiveDays: Long?,
    @SerializedName("vip_user_active_days") val vipUserActiveDays: Long?,
    @SerializedName("check_in_time") val checkInTime: Long?
)
