/*
 * Carries a nullable package key and space ID under snake_case JSON names.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetCompletePackageRequest(
  @SerializedName("package_key") val packageKey: String?,
  @SerializedName("space_id") val spaceId: Long?
) {

  companion object
}
