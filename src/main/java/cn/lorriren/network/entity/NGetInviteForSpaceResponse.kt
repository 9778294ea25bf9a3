package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetInviteForSpace: the invitation. */
class NGetInviteForSpaceResponse : NResponse() {
    @SerializedName("data")
    var data: NGetInviteForSpaceResponseData? = null
}
