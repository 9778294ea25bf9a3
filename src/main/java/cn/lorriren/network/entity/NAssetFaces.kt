/*
 * Pairs an asset id with its face entries; either may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetFaces(@SerializedName("asset_id") val assetId: Long?,
                  @SerializedName("faces") val faces: List<NFaceInfo>?)
