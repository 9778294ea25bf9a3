package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Asks what the space behind an invite code looks like before joining. */
class NGetSpacePreviewRequest(@SerializedName("invite_code") val inviteCode: String?)
