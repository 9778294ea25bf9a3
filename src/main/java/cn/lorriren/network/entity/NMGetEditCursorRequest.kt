package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Wraps a required, non-nullable space ID that is sent as space_id.
 */
class NMGetEditCursorRequest(
  @SerializedName("space_id") val spaceId: Long
) {

  companion object
}
