package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of the GetSettings call that the start reads: the NResponse envelope and the server's
 * switches.
 */
class NGetSettingsResponse : NResponse() {
    @SerializedName("data")
    var data: NSettings? = null
}
