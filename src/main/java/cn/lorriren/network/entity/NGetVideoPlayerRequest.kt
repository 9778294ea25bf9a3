package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Sends an optional space ID together with a non-null list of asset IDs under asset_ids.
 */
class NGetVideoPlayerRequest(
  @SerializedName("space_id") val spaceId: Long?,
  @SerializedName("asset_ids") val assetIds: List<Long>
) {

  companion object
}
