/*
 * Request body that sends asset ids under the asset_ids key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetEncryptParam(@SerializedName("asset_ids") val assetIds: List<Long>?)
