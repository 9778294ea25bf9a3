/*
 * Gson model of one caution action: its text and action URL, both nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCautionAction(
    @b("text")
    val text: String?,
    @b("action_url")
    val actionUrl: String?
)
