package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

/** Asks the server to prepare a WeChat Pay order for the product. */
class NCreateWeixinPayOrderRequest(
    @field:SerializedName("product_id") val productId: String?
)
