/*
 * One page of stories: an NStory list plus a pagination field.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NGetStoriesResponse : NGenericResponse1<List<NStory>>() {
    @SerializedName("pagination")
    val pagination: NPagination? = null
}
