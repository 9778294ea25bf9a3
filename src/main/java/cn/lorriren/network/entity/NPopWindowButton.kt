/*
 * Describes one pop-up button, mapped from JSON by Gson; every field may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPopWindowButton (
    @SerializedName("text") val text: String?,
    @SerializedName("button_type") val buttonType: Long?,
    @SerializedName("action_url") val actionUrl: String?
)
