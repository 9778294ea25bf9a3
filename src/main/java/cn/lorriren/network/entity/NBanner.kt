/*
 * One banner as read by Gson: id, name, priority, presentation limit, cover URL and action URL,
 * all nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NBanner(
    @b("banner_id")
    val bannerId: Long?,

    @b("banner_name")
    val bannerName: String?,

    @b("priority")
    val priority: Long?,

    @b("presentation_limit")
    val presentationLimit: Long?,

    @b("cover_url")
    val coverUrl: String?,

    @b("action_url")
    val actionUrl: String?
)
