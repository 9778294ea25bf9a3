/*
 * Pairs a style code with the list of buttons shown in a pop-up.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NPopWindowButtonGroup (
    @SerializedName("style") val style: Long?,
    @SerializedName("buttons") val buttons: List<NPopWindowButton>?
)
