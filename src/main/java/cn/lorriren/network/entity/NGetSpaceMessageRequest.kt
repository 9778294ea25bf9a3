package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** One page of a space's messages: from the cursor ("" for the first page), at most count. */
class NGetSpaceMessageRequest(@SerializedName("space_id") val spaceId: Long,
                              @SerializedName("cursor") val cursor: String,
                              @SerializedName("count") val count: Long)
