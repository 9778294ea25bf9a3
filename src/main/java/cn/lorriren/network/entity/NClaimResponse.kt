package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of ClaimMissionReward: whether the mission has ended. */
class NClaimResponse : NResponse() {
    @SerializedName("data")
    var data: NClaimStatus? = null
}
