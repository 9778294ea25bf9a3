package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetMissions: the mission cards. */
class NGetMissionsResponse : NResponse() {
    @SerializedName("data")
    var data: List<NMissionCard>? = null
}
