package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Wraps a single non-null asset ID under the JSON key asset_id.
 */
class NGetVeEditStateRequest(
  @SerializedName("asset_id") val assetId: Long
) {

  companion object
}
