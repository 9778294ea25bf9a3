/*
 * Carries one encoded Alipay order string, which may be null.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NAliPayOrderDetails(
    @b("encoded_order")
    val encodedOrder: String?
)
