package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Sends a non-null list of string resource IDs under resource_ids.
 */
class NGetSyncStateRequest(
  @SerializedName("resource_ids") val resourceIds: List<String>
) {

  companion object
}
