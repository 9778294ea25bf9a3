package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** The reply of CreateWeixinPayOrder: the prepared order, under WeChat Pay's own field names. */
class NCreateWeixinPayOrderResponse : NGenericResponse1<NCreateWeixinPayOrderResponse.Order>() {
    class Order(
        @field:SerializedName("appid") val appid: String?,
        @field:SerializedName("noncestr") val noncestr: String?,
        @field:SerializedName("paysign") val paysign: String?,
        @field:SerializedName("prepayid") val prepayid: String?,
        @field:SerializedName("timestamp") val timestamp: String?,
        @field:SerializedName("orderId") val orderId: String?,
    )
}
