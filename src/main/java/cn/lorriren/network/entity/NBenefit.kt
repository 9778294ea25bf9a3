/*
 * Holds a benefit's id, name and icon string as read from JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NBenefit(@SerializedName("id") val id: Long?,
               @SerializedName("name") val name: String?,
               @SerializedName("icon") val icon: String?)
