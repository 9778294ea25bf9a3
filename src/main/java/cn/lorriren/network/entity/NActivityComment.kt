/*
 * Gson reads a comment on a space activity from snake_case keys, and any absent key leaves its
 * field null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * replyTo holds an id, or null when absent.
 */
class NActivityComment(@SerializedName("id") val id: Long?,
                       @SerializedName("activity_id") val activityId: Long?,
                       @SerializedName("space_id") val spaceId: Long?,
                       @SerializedName("creator_id") val creatorId: Long?,
                       @SerializedName("content") val content: String?,
                       @SerializedName("reply_to") val replyTo: Long?)
