package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The outcome of one daily check-in: whether it counted, the space it earned (bytes), the prompt to show,
 * the streak, the total and tomorrow's reward, and the days the result is cached and the reminder is on.
 */
class NCheckInPost(@SerializedName("checkin_result") val checkinResult: Boolean?,
                   @SerializedName("reward") val reward: Long?,
                   @SerializedName("promtp") val promtp: String?,
                   @SerializedName("continuity") val continuity: Int?,
                   @SerializedName("total_reward") val totalReward: Long?,
                   @SerializedName("tomorrow_reward") val tomorrowReward: Long?,
                   @SerializedName("cache_time") val cacheTime: Int?,
                   @SerializedName("checkin_push") val checkinPush: Int?)
