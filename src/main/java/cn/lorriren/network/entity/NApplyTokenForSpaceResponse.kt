package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of ApplyTokenForSpace: the space joined. */
class NApplyTokenForSpaceResponse : NResponse() {
    @SerializedName("data")
    var data: NPackSpace? = null
}
