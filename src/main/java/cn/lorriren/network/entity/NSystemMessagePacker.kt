/*
 * Maps one system message from JSON, including its read flag, creation time, image, content and
 * attached actions.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * All eight properties are nullable, so any key may be missing from the payload and callers must
 * handle null for each one.
 */
class NSystemMessagePacker(
    @field:SerializedName("message_id") val messageId: Long?,
    @field:SerializedName("message_type") val messageType: Long?,
    @field:SerializedName("create_at") val createAt: Long?,
    @field:SerializedName("is_read") val isRead: Boolean?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("image_url") val imageUrl: String?,
    @field:SerializedName("message_content") val messageContent: String?,
    @field:SerializedName("action") val action: List<NAction>?
)
