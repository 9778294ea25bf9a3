/*
 * Gson-mapped action record whose three nullable fields mirror snake_case JSON keys.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NAction(
    @b("action_type") val actionType: Long?,
    @b("action_url") val actionUrl: String?,
    @b("action_content") val actionContent: String?
)
