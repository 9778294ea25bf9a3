package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's own profile as the server sends it: sizes in bytes, memberTill in
 * milliseconds.
 */
class NUserSelfProfile {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("name")
    var name: String? = null

    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    @SerializedName("country_code")
    var countryCode: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("quota")
    var quota: Long = 0L

    @SerializedName("usage")
    var usage: Long = 0L

    @SerializedName("vip_level")
    var vipLevel: Int = 0

    @SerializedName("member_till")
    var memberTill: Long = 0L

    @SerializedName("secret_digit_enc")
    var secretDigitEnc: String? = null
}
