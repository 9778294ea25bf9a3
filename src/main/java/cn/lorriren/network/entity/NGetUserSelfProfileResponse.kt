package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of the OpenApiService call that reads it: the NResponse envelope and the signed-in
 * user's own profile.
 */
class NGetUserSelfProfileResponse : NResponse() {
    @SerializedName("data")
    var data: NUserSelfProfile? = null
}
