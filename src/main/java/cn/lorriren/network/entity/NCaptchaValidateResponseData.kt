/*
 * Returns the auth state string produced by a captcha check.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCaptchaValidateResponseData(
    @b("auth_state")
    val authState: String?
)
