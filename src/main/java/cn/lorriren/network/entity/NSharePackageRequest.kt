/*
 * Request body that shares a package to a target space, with optional meta, a package key and an
 * overwrite flag. Every field is nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NSharePackageRequest (
    @SerializedName("package_id") val packageId: Long?,
    @SerializedName("meta") val meta: String?,
    @SerializedName("package_key") val packageKey: String?,
    @SerializedName("to_space_id") val toSpaceId: Long?,
    @SerializedName("overwrite") val overwrite: Boolean?
) {
    companion object {
    }
}
