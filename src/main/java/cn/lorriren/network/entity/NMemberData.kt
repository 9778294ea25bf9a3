/*
 * Holds a level and a privilege, both nullable strings read from JSON.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NMemberData(@SerializedName("level") val level: String?,
                  @SerializedName("privilege") val privilege: String?)
