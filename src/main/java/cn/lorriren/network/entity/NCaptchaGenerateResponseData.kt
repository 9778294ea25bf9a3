/*
 * Holds the captcha image as a base64 string, possibly null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCaptchaGenerateResponseData(
    @b("b64_image")
    val b64Image: String?
)
