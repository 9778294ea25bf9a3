/*
 * Request body that identifies a tag by tag_id and tag_id_type, together with a single asset id, a
 * list of asset ids, or both; every field is nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetRemoveFromTagParam(@SerializedName("tag_id") val tagId: Long?,
                               @SerializedName("tag_id_type") val tagIdType: Long?,
                               @SerializedName("asset_id") val assetId: Long?,
                               @SerializedName("asset_ids") val assetIds: List<Long>?)
