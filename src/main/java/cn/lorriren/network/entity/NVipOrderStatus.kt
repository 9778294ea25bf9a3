package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** A payment order's state as GetVipOrderStatus reports it. */
class NVipOrderStatus(
    @field:SerializedName("order_id") val orderId: Long?,
    @field:SerializedName("status") val status: Long?
)
