package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Joins a space by its invite code; the space id may be left out. */
class NApplyInviteForSpaceRequest(@SerializedName("space_id") val spaceId: Long?,
                                  @SerializedName("invite_code") val inviteCode: String?)
