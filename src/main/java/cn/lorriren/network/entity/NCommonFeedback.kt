package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

/** One node of the common-questions tree: a section or question, its answer and the nodes below it. */
class NCommonFeedback(
    @b("name")
    val name: String?,
    @b("value")
    val value: String?,
    @b("children")
    val children: List<NCommonFeedback>?
)
