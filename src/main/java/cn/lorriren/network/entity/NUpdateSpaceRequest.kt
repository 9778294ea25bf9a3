package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * One change to a space: the space id and only the field that changes; the builders in
 * cn.lorriren.network.data set one each, and Gson leaves the null ones out of the body.
 */
class NUpdateSpaceRequest(@SerializedName("space_id") val spaceId: Long) {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("nickname")
    var nickname: String? = null

    @SerializedName("mute")
    var mute: Boolean? = null

    @SerializedName("pin")
    var pin: Boolean? = null

    @SerializedName("owner_id")
    var ownerId: Long? = null

    @SerializedName("delete_member_ids")
    var deleteMemberIds: List<Long>? = null

    @SerializedName("manager_ids")
    var managerIds: List<Long>? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("join_apply_permission")
    var joinApplyPermission: Int? = null

    @SerializedName("permission_add_activity")
    var permissionAddActivity: Int? = null

    companion object
}
