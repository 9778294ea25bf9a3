/*
 * Gson model of a caution's border and background colors, kept as raw strings.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCautionStyle(
    @b("border_color")
    val borderColor: String?,
    @b("background_color")
    val backgroundColor: String?
)
