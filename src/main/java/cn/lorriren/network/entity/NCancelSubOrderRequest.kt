/*
 * Identifies a sub-order by string id together with a numeric payment method type.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName as b

class NCancelSubOrderRequest (
    @b("sub_order_id")
    val subOrderId: String?,

    @b("pay_method_type")
    val payMethodType: Long?
) {
    companion object
}
