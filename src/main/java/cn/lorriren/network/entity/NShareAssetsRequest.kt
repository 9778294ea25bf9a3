package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Shares assets of the user's library into a space; the server gives up after timeout ms. */
class NShareAssetsRequest(@SerializedName("space_id") val spaceId: Long,
                          @SerializedName("asset_ids") val assetIds: List<Long>,
                          @SerializedName("timeout") val timeout: Long)
