/*
 * Frame width and height shared by a set, plus the total set count.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NFrameCommonInfo (
    @b("single_frame_width")
    val singleFrameWidth: Long,
    @b("single_frame_height")
    val singleFrameHeight: Long,
    @b("total_set_num")
    val totalSetNum: Long
)
