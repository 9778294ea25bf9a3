/*
 * Login response payload that holds the token string and the user's own profile; both are
 * nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAuthLoginResponseData(@SerializedName("token") val token: String?,
                             @SerializedName("user_profile") val userProfile: NUserSelfProfile?)
