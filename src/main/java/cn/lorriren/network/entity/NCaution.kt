/*
 * Gson model of one caution notice: its id, priority, title and content text, an optional border
 * and background style, and a list of actions.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCaution(
    @b("id")
    val id: Long?,
    @b("priority")
    val priority: Long?,
    @b("title")
    val title: String?,
    @b("content")
    val content: String?,
    @b("style")
    val style: NCautionStyle?,
    @b("actions")
    val actions: List<NCautionAction>?
)
