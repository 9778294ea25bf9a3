package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Maps one mission entry from JSON. It has a string ID and name, a numeric type, status and
 * reward, thumbnail, action and detail URLs, a base reward and a fractional factor, and every
 * field is nullable.
 */
class NMission(
  @SerializedName("id") val id: String?,
  @SerializedName("name") val name: String?,
  @SerializedName("type") val type: Long?,
  @SerializedName("thumb_url") val thumbUrl: String?,
  @SerializedName("status") val status: Long?,
  @SerializedName("reward") val reward: Long?,
  @SerializedName("action_url") val actionUrl: String?,
  @SerializedName("detail_url") val detailUrl: String?,
  @SerializedName("base_reward") val baseReward: Long?,
  @SerializedName("factor") val factor: Double?
)
