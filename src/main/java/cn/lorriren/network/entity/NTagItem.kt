/*
 * Pairs an id with its tag_id_type, both declared as non-null Longs.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NTagItem(@SerializedName("id") val id: Long,
               @SerializedName("tag_id_type") val tagIdType: Long)
