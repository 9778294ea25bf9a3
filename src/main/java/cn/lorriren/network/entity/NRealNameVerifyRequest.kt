/*
 * A request body in which the identity code and name appear both as plain fields and as encrypted_
 * fields, next to app_id, scene and version, and every one of them is nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NRealNameVerifyRequest(
    @field:SerializedName("app_id") val appId: Long?,
    @field:SerializedName("scene") val scene: String?,
    @field:SerializedName("identity_code") val identityCode: String?,
    @field:SerializedName("identity_name") val identityName: String?,
    @field:SerializedName("encrypted_identity_code") val encryptedIdentityCode: String?,
    @field:SerializedName("encrypted_identity_name") val encryptedIdentityName: String?,
    @field:SerializedName("version") val version: Long?
)
