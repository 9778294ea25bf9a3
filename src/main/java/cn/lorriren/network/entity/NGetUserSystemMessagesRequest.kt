package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Holds an unread-only flag, a string pagination value and a numeric limit, all nullable, under
 * the JSON keys in the annotations.
 */
class NGetUserSystemMessagesRequest(
  @SerializedName("get_unread_only") val getUnreadOnly: Boolean?,
  @SerializedName("pagination") val pagination: String?,
  @SerializedName("limit") val limit: Long?
) {

  companion object
}
