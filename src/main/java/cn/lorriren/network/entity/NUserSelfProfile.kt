/*
 * Gson fills this plain mutable holder; any key missing from the reply leaves the field at its
 * default of zero, false or null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's own profile as the server sends it: sizes in bytes, memberTill in
 * seconds.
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

    /**
     * Kept as the string received, with secretType beside it as an Int that defaults to 0.
     */
    @SerializedName("secret_digit_enc")
    var secretDigitEnc: String? = null

    @SerializedName("secret_type")
    var secretType: Int = 0

    @SerializedName("max_file_size")
    var maxFileSize: Long = 0L

    @SerializedName("trash_show_days")
    var trashShowDays: Int = 0

    /**
     * Defaults to 0.0 when the reply omits the key.
     */
    @SerializedName("cluster_threshold")
    var clusterThreshold: Double = 0.0

    @SerializedName("days_from_created")
    var daysFromCreated: Int = 0

    /**
     * Defaults to false, so a missing key reads as not set.
     */
    @SerializedName("auto_pay")
    var autoPay: Boolean = false

    /**
     * Null unless the reply carries member_ad_url.
     */
    @SerializedName("member_ad_url")
    var memberAdUrl: String? = null
}
