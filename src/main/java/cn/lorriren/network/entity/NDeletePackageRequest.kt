/*
 * Names a package, and the space holding it, to delete.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NDeletePackageRequest(
    @b("space_id")
    val spaceId: Long?,

    @b("package_id")
    val packageId: Long?
) {
    companion object
}
