package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Carries the nullable latest message ID, serialized as latest_message_id.
 */
class NIgnoreAllMessageRequest(
  @SerializedName("latest_message_id") val latestMessageId: Long?
) {

  companion object
}
