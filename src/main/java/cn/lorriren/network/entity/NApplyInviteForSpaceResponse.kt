package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of ApplyInviteForSpace: the space joined. */
class NApplyInviteForSpaceResponse : NResponse() {
    @SerializedName("data")
    var data: NPackSpace? = null
}
