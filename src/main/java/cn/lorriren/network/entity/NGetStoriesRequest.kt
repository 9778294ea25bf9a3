package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** A page of stories from cursor (null for the first page), at most limit of them. */
class NGetStoriesRequest(@SerializedName("cursor") val cursor: String?,
                         @SerializedName("limit") val limit: Long?) {
    override fun toString(): String = "NGetStoriesRequest(cursor=$cursor, limit=$limit)"
}
