/*
 * Wraps the numeric edit status returned under the JSON key status.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NVeEditState(
    @field:SerializedName("status") val status: Long // 编辑状态 VeEditState
)
