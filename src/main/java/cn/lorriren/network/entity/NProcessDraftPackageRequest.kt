package cn.lorriren.network.entity

import r2.l.d.d0.b as SerializedName

/**
 * packageId is nullable, so this request can be built without any id.
 */
class NProcessDraftPackageRequest(
    @SerializedName("package_id")
    val packageId: Long?
) {
    companion object
}
