/*
 * Request body that sets a numeric permission inside one space for assets, packages or both.
 * Either id list may be null, and Gson then leaves it out by default.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdateResourcePermissionRequest(
    @field:SerializedName("space_id") val spaceId: Long,
    @field:SerializedName("permission") val permission: Long,
    @field:SerializedName("asset_ids") val assetIds: List<Long>?,
    @field:SerializedName("package_ids") val packageIds: List<Long>?
) {
    companion object
}
