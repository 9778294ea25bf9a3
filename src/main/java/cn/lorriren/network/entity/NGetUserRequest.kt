/*
 * Wraps one nullable space ID under the JSON key space_id.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetUserRequest(
  @SerializedName("space_id") val spaceId: Long?
) {

  companion object
}
