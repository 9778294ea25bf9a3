package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Where a paged list goes on: whether there is more, and the cursor of the next page. */
class NPagination(@SerializedName("has_more") val hasMore: Boolean?,
                  @SerializedName("next") val next: String?)
