/*
 * Request body naming a single asset id, a list of asset ids, or both; either field may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetRecoverFromRecycleBinParam(@SerializedName("asset_id") val assetId: Long?,
                                       @SerializedName("asset_ids") val assetIds: List<Long>?)
