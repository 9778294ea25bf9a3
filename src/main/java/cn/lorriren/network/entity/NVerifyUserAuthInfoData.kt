/*
 * Response payload that carries a nullable authCode read from the auth_code key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVerifyUserAuthInfoData(
    @field:SerializedName("auth_code") val authCode: String?
)
