/*
 * One folder as read by Gson, with id, name, status, parent id and an optional update time.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NFolder(
    @b("id")
    val id: Long,

    @b("name")
    val name: String,

    @b("status")
    val status: Long,

    @b("updated_at")
    val updatedAt: Long?,

    @b("parent_id")
    val parentId: Long

)
