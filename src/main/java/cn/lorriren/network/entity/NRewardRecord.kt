/*
 * Holds one reward entry: a name, a timestamp and a reward amount, each of which may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRewardRecord (
    @SerializedName("name") val name: String?,
    @SerializedName("timestamp") val timestamp: Long?,
    @SerializedName("reward") val reward: Long?
)
