/*
 * Login request body that carries a mobile number and country code, a plain password, a password
 * field and an SMS code; all of them are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAuthLoginRequest(@SerializedName("mobile") val mobile: String?,
                        @SerializedName("country_code") val countryCode: String?,
                        @SerializedName("password_plain") val passwordPlain: String?,
                        @SerializedName("password") val password: String?,
                        @SerializedName("sms_code") val smsCode: String?) {
    /**
     * The empty companion lets extension functions be declared on NAuthLoginRequest.Companion.
     */
    companion object;
}
