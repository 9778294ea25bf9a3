package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * A shared space as the server packs it in its replies and pulled updates. Times are in seconds.
 */
class NPackSpace(@SerializedName("id") val id: Long?,
                 @SerializedName("owner_id") val ownerId: Long?,
                 @SerializedName("name") val name: String?,
                 @SerializedName("nickname") val nickname: String?,
                 @SerializedName("level") val level: Int?,
                 @SerializedName("type") val type: Int?,
                 @SerializedName("avatar_url") val avatarUrl: String?,
                 @SerializedName("created_at") val createdAt: Long?,
                 @SerializedName("deleted") val deleted: Boolean?,
                 @SerializedName("pin") val pin: Boolean?,
                 @SerializedName("pin_at") val pinAt: Long?,
                 @SerializedName("mute") val mute: Boolean?,
                 @SerializedName("member_num") val memberNum: Int?,
                 @SerializedName("asset_num") val assetNum: Int?,
                 @SerializedName("unread_message_number") val unreadMessageNumber: Int?,
                 @SerializedName("unread_message_number_all") val unreadMessageNumberAll: Int?,
                 @SerializedName("usage") val usage: Long?,
                 @SerializedName("op_time") val opTime: Long?,
                 @SerializedName("permission_add_activity") val permissionAddActivity: Int?,
                 @SerializedName("join_apply_permission") val joinApplyPermission: Int?,
                 @SerializedName("preview_assets") val previewAssets: List<NPreviewAsset>?)

/** One asset a space shows in its preview: only its id is read. */
class NPreviewAsset(@SerializedName("id") val id: Long)
