/*
 * Request body for verifying a user's identity for a given app and scene.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The identity code and name each come as a plain field and an encrypted field. All six properties
 * are nullable, so a caller may fill only one pair.
 */
class NVerifyUserAuthInfoRequest(
    @field:SerializedName("app_id") val appId: Long?,
    @field:SerializedName("scene") val scene: String?,
    @field:SerializedName("identity_code") val identityCode: String?,
    @field:SerializedName("identity_name") val identityName: String?,
    @field:SerializedName("encrypted_identity_code") val encryptedIdentityCode: String?,
    @field:SerializedName("encrypted_identity_name") val encryptedIdentityName: String?
) {
    companion object
}
