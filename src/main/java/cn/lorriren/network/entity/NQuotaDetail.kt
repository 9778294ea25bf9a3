/*
 * Gson model of one named quota entry with a numeric value and a description, all nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NQuotaDetail(
    @b("name")
    val name: String?,
    @b("value")
    val value: Long?,
    @b("description")
    val description: String?
)
