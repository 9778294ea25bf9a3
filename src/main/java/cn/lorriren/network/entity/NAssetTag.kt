/*
 * References a tag by its id and tag_id_type, both nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NAssetTag(@SerializedName("id") val id: Long?,
                @SerializedName("tag_id_type") val tagIdType: Long?)
