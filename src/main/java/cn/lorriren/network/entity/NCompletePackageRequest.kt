/*
 * Names a package, and the space holding it, to complete.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCompletePackageRequest(
    @b("space_id")
    val spaceId: Long?,

    @b("package_id")
    val packageId: Long?
) {
    companion object
}
