package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Deletes (or leaves) a space by its id. */
class NDeleteSpaceRequest(@SerializedName("space_id") val spaceId: Long)
