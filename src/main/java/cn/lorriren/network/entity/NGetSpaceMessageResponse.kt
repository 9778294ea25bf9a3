package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetSpaceMessages: one page of a space's messages. Times are in seconds. */
class NGetSpaceMessageResponse : NGenericResponse1<NGetSpaceMessageResponseData>()

class NGetSpaceMessageResponseData(@SerializedName("messages") val messages: List<NSpaceMessage>?)

class NSpaceMessage(@SerializedName("message_id") val messageId: Long?,
                    @SerializedName("space_id") val spaceId: Long?,
                    @SerializedName("message_type") val messageType: Long?,
                    @SerializedName("sent_at") val sentAt: Long?,
                    @SerializedName("from_user") val fromUser: NUserProfile?,
                    @SerializedName("activity") val activity: NSpaceMessageActivity?,
                    @SerializedName("content") val content: String?,
                    @SerializedName("is_read") val isRead: Boolean?,
                    @SerializedName("processed") val processed: Long?)

/** The activity a message is about, with the image it shows. */
class NSpaceMessageActivity(@SerializedName("activity_id") val activityId: Long?,
                            @SerializedName("activity_image_url") val activityImageUrl: String?)
