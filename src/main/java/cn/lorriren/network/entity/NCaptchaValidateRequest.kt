/*
 * Request body for captcha validation that sends the captcha key and the entered digits along with
 * an auth state, a mobile number and a country code.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCaptchaValidateRequest(@SerializedName("captcha_key") val captchaKey: String?,
                              @SerializedName("captcha_digits") val captchaDigits: String?,
                              @SerializedName("auth_state") val authState: String?,
                              @SerializedName("mobile") val mobile: String?,
                              @SerializedName("country_code") val countryCode: String?) {
    /**
     * The empty companion lets extension functions be declared on
     * NCaptchaValidateRequest.Companion.
     */
    companion object;
}
