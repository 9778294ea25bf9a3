/*
 * Carries a nullable package id that Gson reads and writes as package_id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NProcessDraftPackageRequest(
    @SerializedName("package_id")
    val packageId: Long?
) {
    companion object
}
