/*
 * Creates a WeChat Pay order for one product by POSTing its id, then copies the returned signing
 * fields into a PayOrderInfo, replacing each missing field with an empty string.
 */
package app.api.feedback

import s.b.model.PayOrderInfo
import s.b.b.repo.PayOrderRepository
import app.error.ApiException
import app.network.api.ApiCall
import base.ext.unwrapResponse
import cn.lorriren.network.entity.NCreateWeixinPayOrderRequest
import cn.lorriren.network.entity.NCreateWeixinPayOrderResponse

class CreateWeixinPayOrderUseCase {
    val holder = PayOrderRepository()

    @Throws(ApiException::class)
    fun createWeixinPayOrder(productId: String): PayOrderInfo {
        // Through data!!, a response without data fails with a NullPointerException.
        val result = holder.client.client.newRequest()
            .path("/sf/\${sourceFrom}/v4/CreateWeixinPayOrder")
            .method(ApiCall.HttpMethod.POST)
            .body(NCreateWeixinPayOrderRequest(productId))
            .execute(NCreateWeixinPayOrderResponse::class.java)
            .unwrapResponse()
            .data!!
        return PayOrderInfo(
             result.appid ?: "",
            result.noncestr ?: "",
            result.paysign ?: "",
            result.prepayid ?: "",
            result.timestamp ?: "",
            result.orderId ?: "",
        )
    }
}
