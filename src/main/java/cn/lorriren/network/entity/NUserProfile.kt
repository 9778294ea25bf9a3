package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * A user's profile as the account server's user call sends it; sizes in bytes.
 */
class NUserProfile {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("quota")
    var quota: Long = 0L

    @SerializedName("usage")
    var usage: Long = 0L
}
