package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** What a space shows before joining it; createdAt is a text. */
class NPackSpacePreview(@SerializedName("id") val id: Long?,
                        @SerializedName("cover_url") val coverUrl: String?,
                        @SerializedName("name") val name: String?,
                        @SerializedName("owner") val owner: String?,
                        @SerializedName("created_at") val createdAt: String?,
                        @SerializedName("members_count") val membersCount: Int?,
                        @SerializedName("medias_count") val mediasCount: Int?,
                        @SerializedName("joined") val joined: Boolean?)
