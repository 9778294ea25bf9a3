/*
 * Wraps a nullable package ID that is sent under the JSON key package_id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetPackageRequest(
  @SerializedName("package_id") val packageId: Long?
) {

  companion object
}
