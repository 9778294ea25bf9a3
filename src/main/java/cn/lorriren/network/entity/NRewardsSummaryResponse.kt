package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetRewardsSummary: today's rewards. */
class NRewardsSummaryResponse : NResponse() {
    @SerializedName("data")
    var data: NRewardsSummary? = null
}
