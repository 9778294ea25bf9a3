package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Holds the video_players list of NPlayers and the failed_assets list of NVideoStatus, both
 * declared as non-null Kotlin types.
 */
class NGetVideoPlayerResponseData(
  @SerializedName("video_players") val videoPlayers: List<NPlayers>,
  @SerializedName("failed_assets") val failedAssets: List<NVideoStatus>
)
