/*
 * Gson model of a quota warning: its text and an action URL, both nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NQuotaWarning(
    @b("warning_text")
    val warningText: String?,
    @b("action_url")
    val actionUrl: String?
)
