/*
 * Pairs the daily maximum of rewards with the obtained rewards; both may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRewardsSummary (
    @SerializedName("daily_max_rewards") val dailyMaxRewards: Long?,
    @SerializedName("obtained_rewards") val obtainedRewards: Long?
)
