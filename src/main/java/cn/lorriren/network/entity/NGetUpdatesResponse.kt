package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/**
 * The reply of GetUpdates: what changed since the asked version, in a shared space (spaceData)
 * or in the user's own library (userData), and where the next page starts.
 */
class NGetUpdatesResponse : NResponse() {
    @SerializedName("data")
    var data: NUpdatesData? = null

    @SerializedName("pagination")
    var pagination: NPagination? = null
}

class NUpdatesData(@SerializedName("space_data") val spaceData: NUpdatesSpaceData?,
                   @SerializedName("user_data") val userData: NUpdatesUserData?)

/** The changes of a shared space: its members, its posts, its assets and its tags. */
class NUpdatesSpaceData(@SerializedName("member_list") val memberList: List<NSpaceMember>?,
                        @SerializedName("activity_list") val activityList: List<NSpaceActivity>?,
                        @SerializedName("asset_list") val assetList: List<NAsset>? = null,
                        @SerializedName("tag_list") val tagList: List<NPackTag>? = null)

/** The changes of the user's own library: the spaces the user belongs to, the assets, tags and marked people. */
class NUpdatesUserData(@SerializedName("space_list") val spaceList: List<NPackSpace>?,
                       @SerializedName("asset_list") val assetList: List<NAsset>? = null,
                       @SerializedName("tag_list") val tagList: List<NPackTag>? = null,
                       @SerializedName("people_list") val peopleList: List<NPackedUserMarkedPeople>? = null)
