package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every server reply: code 0 is success, message explains any other code, and
 * timestamp is the server time in seconds.
 */
open class NResponse {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("message")
    var message: String? = null

    @SerializedName("timestamp")
    var timestamp: Long = 0L

    override fun toString(): String = "NResponse{message='$message', code=$code, timestamp=$timestamp}"
}
