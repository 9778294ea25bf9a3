/*
 * Fetches all of the user's pay orders with one POST and turns each into a flat
 * PaymentHistoryCard, with empty strings and CommonUtils-unboxed numbers standing in for nullable
 * fields.
 */
package app.api.feedback

import s.b.b.repo.PayOrderRepository
import app.error.ApiException
import app.network.api.ApiCall
import app.util2.CommonUtils
import base.ext.unwrapResponse
import cn.lorriren.network.entity.NGetAllPayOrderRequest
import cn.lorriren.network.entity.NGetAllPayOrderResponse

class PaymentHistoryUseCase {
    val holder = PayOrderRepository()

    @Throws(ApiException::class)
    fun getPaymentHistory(): List<PaymentHistoryCard> {
        val result = holder.client.client.newRequest()
            .path("/sf/\${sourceFrom}/v4/GetAllPayOrder")
            .method(ApiCall.HttpMethod.POST)
            .body(NGetAllPayOrderRequest())
            .execute(NGetAllPayOrderResponse::class.java)
            .unwrapResponse()
        // A null data list yields an empty history, not an error; cards keep the order of the
        // server's list.
        return (result.data ?: emptyList()).map {
            PaymentHistoryCard(
                vipLevel = CommonUtils.unboxLong(it.vipLevel),
                vipLevelName = it.vipLevelName ?: "",
                payName = it.payOrderName ?: "",
                payDate = it.payOrderDate ?: "",
                vipImageUrl = it.vipImageUrl ?: "",
                payAmount = CommonUtils.unboxLong(it.payOrderFee),
                payMethod = it.payOrderMethod ?: ""
            )
        }
    }

    /**
     * Field names differ from the response's: payName, payDate, payAmount and payMethod come from
     * the payOrder fields.
     */
    data class PaymentHistoryCard(
        val vipLevel: Long,
        val vipLevelName: String,
        val vipImageUrl: String,
        val payName: String,
        val payDate: String,
        val payAmount: Long,
        val payMethod: String
    )
}
