/*
 * Request body that replaces a package's required meta string, found by packageId. Only spaceId is
 * optional.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdatePackageRequest(
    @field:SerializedName("package_id") val packageId: Long,
    @field:SerializedName("space_id") val spaceId: Long?,
    @field:SerializedName("meta") val meta: String
) {
    companion object
}
