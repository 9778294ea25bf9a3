/*
 * Response payload that carries only an auth code string, which may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRealNameVerifyResponseData (
    @SerializedName("auth_code") val authCode: String?
)
