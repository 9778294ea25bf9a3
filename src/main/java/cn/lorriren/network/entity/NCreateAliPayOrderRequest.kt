package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Asks CreateAliPayOrder for a signed Alipay order of one product. */
class NCreateAliPayOrderRequest(
    @field:SerializedName("product_id") val productId: String?
)
