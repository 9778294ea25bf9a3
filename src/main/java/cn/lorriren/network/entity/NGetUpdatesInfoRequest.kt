package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Sends a nullable space ID and a nullable string cursor as JSON fields.
 */
class NGetUpdatesInfoRequest(
  @SerializedName("space_id") val spaceId: Long?,
  @SerializedName("cursor") val cursor: String?
) {

  companion object
}
