package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * Reads a nullable list of NSystemMessagePacker entries and a nullable latest message ID from
 * JSON.
 */
class NGetUserSystemMessagesResponseData(
  @SerializedName("messages") val messages: List<NSystemMessagePacker>?,
  @SerializedName("latest_message_id") val latestMessageId: Long?
)
