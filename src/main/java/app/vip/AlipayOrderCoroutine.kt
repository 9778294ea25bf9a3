/*
 * Builds and runs a POST to the CreateAliPayOrder path with the product id. It then posts the
 * encoded order string to encodedOrderLiveData as a Result, or posts any exception thrown along
 * the way.
 */
package app.vip

import app.network.api.ApiCall
import app.network.api.OpenApiService
import app.core.result.Result
import cn.lorriren.network.entity.NCreateAliPayOrderRequest
import cn.lorriren.network.entity.NCreateAliPayOrderResponse
import app.util2.CommonUtils

internal fun alipayOrder(productId: String, viewModel: VipViewModel) {
    try {
        val response = with(OpenApiService.getInstanceDefault()) {
            val request = NCreateAliPayOrderRequest(productId)
            val builder = client.newRequest()
            builder.path("/sf/\${sourceFrom}/v4/CreateAliPayOrder")
            builder.method = ApiCall.HttpMethod.POST
            builder.body(request)
            CommonUtils.execute(builder.build(NCreateAliPayOrderResponse::class.java))
        }
        // A response without data or without encodedOrder is posted as a success holding an empty
        // string, not as an error.
        val orderInfo = response.data?.encodedOrder ?: ""
        viewModel.encodedOrderLiveData.postValue(Result(orderInfo))
    } catch (e: Exception) {
        viewModel.encodedOrderLiveData.postValue(Result(e))
    }
}
