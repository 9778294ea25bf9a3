/*
 * Holds a name, a numeric gender code and a birthday kept as a raw string.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NBaby(@SerializedName("name") val name: String?,
            @SerializedName("gender") val gender: Long?,
            @SerializedName("birthday") val birthday: String?)
