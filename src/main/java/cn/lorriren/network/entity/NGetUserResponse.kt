package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of the OpenApiService call that reads it: the NResponse envelope and the user's
 * profile.
 */
class NGetUserResponse : NResponse() {
    @SerializedName("data")
    var data: NUserProfile? = null
}
