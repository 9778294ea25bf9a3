package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Creates a space by its name; the avatar and type may be left out. */
class NCreateSpaceRequest(@SerializedName("name") val name: String,
                          @SerializedName("avatar_url") val avatarUrl: String?,
                          @SerializedName("type") val type: Int?)
