package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** A person the user marked, as pulled updates pack it, with the centers of its face clusters. */
class NPackedUserMarkedPeople(@SerializedName("local_people_id") val localPeopleId: Long?,
                              @SerializedName("relation") val relation: String?,
                              @SerializedName("cover_url") val coverUrl: String?,
                              @SerializedName("name") val name: String?,
                              @SerializedName("status") val status: Long?,
                              @SerializedName("smash_centers") val smashCenters: List<NSmashCenter>?)

/** The feature vector at the center of one face cluster. */
class NSmashCenter(@SerializedName("center") val center: List<Double>?)
