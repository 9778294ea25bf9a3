/*
 * Holds a pop-up window description that Gson reads from JSON. Its nested button group and image
 * are parsed into their own classes, and every field is nullable, so an absent key becomes null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPopWindow (
    @SerializedName("id") val id: Long?,
    @SerializedName("category") val category: Long?,
    @SerializedName("dimension") val dimension: Long?,
    @SerializedName("closable") val closable: Boolean?,
    @SerializedName("name") val name: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("button_group") val buttonGroup: NPopWindowButtonGroup?,
    @SerializedName("image") val image: NPopWindowImage?
)
