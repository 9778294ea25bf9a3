/*
 * Holds authStatus as an Int, plus identityNameMask and identityCodeMask as strings, each
 * nullable, as Gson reads them.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NQueryRealNameAuthResponseData(
    @SerializedName("auth_status") val authStatus: Int?,
    @SerializedName("identity_name_mask") val identityNameMask: String?,
    @SerializedName("identity_code_mask") val identityCodeMask: String?
)
