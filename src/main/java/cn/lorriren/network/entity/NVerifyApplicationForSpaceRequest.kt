package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Agrees to (or refuses) one application to join a space. */
class NVerifyApplicationForSpaceRequest(@SerializedName("space_id") val spaceId: Long,
                                        @SerializedName("application_id") val applicationId: Long,
                                        @SerializedName("agree") val agree: Boolean)
