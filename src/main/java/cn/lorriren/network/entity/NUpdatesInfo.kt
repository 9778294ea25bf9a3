/*
 * Response flag that reports, under the key updated, whether an update took place.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NUpdatesInfo(
    @field:SerializedName("updated") val updated: Boolean
)
