package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Carries a nullable string pagination value and a nullable numeric limit.
 */
class NGetUserUnreadMessagesRequest(
  @SerializedName("pagination") val pagination: String?,
  @SerializedName("limit") val limit: Long?
) {

  companion object
}
