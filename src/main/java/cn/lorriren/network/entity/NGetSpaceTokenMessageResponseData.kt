package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The QR-code token of a space, when it ends (seconds) and that end as a text. */
class NGetSpaceTokenMessageResponseData(@SerializedName("token") val token: String?,
                                        @SerializedName("end_time") val endTime: Long?,
                                        @SerializedName("end_time_info") val endTimeInfo: String?)
