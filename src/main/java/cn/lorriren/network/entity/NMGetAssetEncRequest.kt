package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Sends a nullable list of asset IDs under the JSON key asset_ids.
 */
class NMGetAssetEncRequest(
  @SerializedName("asset_ids") val assetIds: List<Long>?
) {

  companion object
}
