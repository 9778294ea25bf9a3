package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

/** Asks for the common-questions tree of one app. */
class NGetCommonFeedbackRequest(
    @b("appkey")
    val appKey: String
)
