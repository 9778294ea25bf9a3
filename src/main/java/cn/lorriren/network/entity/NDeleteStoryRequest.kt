package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Deletes the story (music album) of that id. */
class NDeleteStoryRequest(@SerializedName("story_id") val storyId: Long) {
    override fun toString(): String = "NDeleteStoryRequest(storyId=$storyId)"
}
