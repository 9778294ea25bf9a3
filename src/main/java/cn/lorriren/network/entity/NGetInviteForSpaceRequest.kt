package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Asks for an invitation to the given space. */
class NGetInviteForSpaceRequest(@SerializedName("space_id") val spaceId: Long?)
