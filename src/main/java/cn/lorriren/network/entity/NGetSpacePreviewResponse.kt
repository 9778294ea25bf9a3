/*
 * Gson reads the invite-code preview into data, which stays null without a data key.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of GetSpacePreview. */
class NGetSpacePreviewResponse : NResponse() {
    @SerializedName("data")
    var data: NPackSpacePreview? = null
}
