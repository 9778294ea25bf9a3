package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of GetUpdates: what changed since the asked version, in a shared space (spaceData)
 * or in the user's own library (userData).
 */
class NGetUpdatesResponse : NResponse() {
    @SerializedName("data")
    var data: NUpdatesData? = null
}

class NUpdatesData(@SerializedName("space_data") val spaceData: NUpdatesSpaceData?,
                   @SerializedName("user_data") val userData: NUpdatesUserData?)

/** The changes of a shared space: its members and its posts. */
class NUpdatesSpaceData(@SerializedName("member_list") val memberList: List<NSpaceMember>?,
                        @SerializedName("activity_list") val activityList: List<NSpaceActivity>?)

/** The changes of the user's own library: the spaces the user belongs to. */
class NUpdatesUserData(@SerializedName("space_list") val spaceList: List<NPackSpace>?)
