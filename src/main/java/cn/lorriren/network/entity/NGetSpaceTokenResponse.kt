package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetSpaceToken: the QR-code token of a space. */
class NGetSpaceTokenResponse : NResponse() {
    @SerializedName("data")
    var data: NGetSpaceTokenMessageResponseData? = null
}
