package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Asks what the space behind a QR-code token looks like before joining. */
class NGetSpaceTokenPreviewRequest(@SerializedName("token") val token: String?)
