/*
 * Fetches the current user's subscription orders with a POST and turns each returned order into a
 * non-null AutoRenewalCard. Errors from the request or from checkResponse propagate to the caller,
 * and a response without data gives an empty list.
 */
package app.api.feedback

import s.b.b.repo.PayOrderRepository
import app.network.api.ApiCall.HttpMethod
import app.error.ClientException
import app.util2.CommonUtils.checkResponse
import base.ext.unbox as orZero
import cn.lorriren.network.entity.NGetSubOrdersRequest
import cn.lorriren.network.entity.NGetSubOrdersResponse
import cn.lorriren.network.entity.NPayOrderData

/** 连续订阅管理用例 */

class AutoRenewalUseCase {

    private val repository = PayOrderRepository()

    /** 获取当前用户的连续订阅列表 */
    @Throws(ClientException::class)
    fun getAutoRenewalCards(): List<AutoRenewalCard> {
        val apiClient = repository.client
        val request = NGetSubOrdersRequest(null)
        val builder = apiClient.client.newRequest()
        // The escaped dollar keeps ${sourceFrom} as literal path text instead of Kotlin string
        // interpolation.
        builder.path("/sf/\${sourceFrom}/v4/GetSubOrders")
        builder.method(HttpMethod.POST)
        builder.body(request)
        // A null data list counts as no subscriptions rather than an error, unlike
        // CheckInUseCase2.checkIn.
        val data = checkResponse(builder.execute(NGetSubOrdersResponse::class.java)).data ?: emptyList()
        // Each order maps to exactly one card, in the same order; null strings become empty and
        // nullable numbers go through orZero.
        return data.map { s: NPayOrderData ->
            AutoRenewalCard(
                subId = s.subOrderId.orEmpty(),
                vipLevel = s.vipLevel.orZero(),
                vipLevelName = s.vipLevelName.orEmpty(),
                vipImageUrl = s.vipImageUrl.orEmpty(),
                renewalDate = s.nextSubOrderDate.orEmpty(),
                renewalAmount = s.nextSubOrderFee.orZero(),
                payMethod = s.payOrderMethod.orEmpty(),
                payMethodType = s.payMethodType.orZero(),
            )
        }
    }

    data class AutoRenewalCard(
        val subId: String,
        val vipLevel: Long,
        val vipLevelName: String,
        val vipImageUrl: String,
        val renewalDate: String,
        val renewalAmount: Long,
        val payMethod: String,
        val payMethodType: Long,
    )
}
