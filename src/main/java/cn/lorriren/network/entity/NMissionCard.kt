package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Groups a nullable list of NMission entries under a card. The card has its own ID, name, type,
 * status, reward, base reward and factor, all nullable.
 */
class NMissionCard(
  @SerializedName("id") val id: String?,
  @SerializedName("name") val name: String?,
  @SerializedName("type") val type: Long?,
  @SerializedName("status") val status: Long?,
  @SerializedName("reward") val reward: Long?,
  @SerializedName("missions") val missions: List<NMission>?,
  @SerializedName("factor") val factor: Double?,
  @SerializedName("base_reward") val baseReward: Long?
)
