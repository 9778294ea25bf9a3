package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Asks GetVipOrderStatus for the state of one payment order. */
class NGetVipOrderStatusRequest(
    @field:SerializedName("order_id") val orderId: Long?
)
