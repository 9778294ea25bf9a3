package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The user's feedback conversation, and whether a reply came that the user has not read. */
class NFeedbackResult(
    @SerializedName("feedbacks") val feedbacks: List<NUserFeedback>?,
    @SerializedName("has_new_message") val hasNewMessage: Boolean?
)
