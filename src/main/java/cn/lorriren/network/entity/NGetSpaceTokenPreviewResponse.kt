/*
 * The token-preview reply, whose data stays null unless the JSON has a data key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetSpaceTokenPreview. */
class NGetSpaceTokenPreviewResponse : NResponse() {
    @SerializedName("data")
    var data: NGetSpaceTokenPreviewResponseData? = null
}
