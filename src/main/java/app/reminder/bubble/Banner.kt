/*
 * Holds one banner entry as parsed by Gson, each field filled from the snake_case JSON key named
 * in its SerializedName annotation.
 */
package app.reminder.bubble

import com.google.gson.annotations.SerializedName

data class Banner2(
    @SerializedName("banner_id") val bannerId: Int,
    @SerializedName("banner_name") val bannerName: String,
    @SerializedName("priority") val priority: Int,
    @SerializedName("presentation_limit") val presentationLimit: Int,
    @SerializedName("cover_url") val coverUrl: String,
    @SerializedName("action_url") val actionUrl: String
)
