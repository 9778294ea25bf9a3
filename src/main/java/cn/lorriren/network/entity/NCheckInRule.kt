/*
 * One check-in reward rule for a streak length, giving the reward as display text and in bytes.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCheckInRule(@SerializedName("continuity") val continuity: Long?,
                   @SerializedName("reward") val reward: String?,
                   @SerializedName("reward_in_bytes") val rewardInBytes: Long?)
