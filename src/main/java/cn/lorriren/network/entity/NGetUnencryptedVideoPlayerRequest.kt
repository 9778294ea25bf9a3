package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Pairs an optional space ID with a non-null asset ID, sent as space_id and asset_id.
 */
class NGetUnencryptedVideoPlayerRequest(
  @SerializedName("space_id") val spaceId: Long?,
  @SerializedName("asset_id") val assetId: Long
) {

  companion object
}
