/*
 * Requests an Alipay order for one product from the open API and reports the outcome to the view
 * model's orderStatus. Both paths post a Result: either the encoded order from the response or the
 * exception caught along the way.
 */
package app.vip

import app.network.api.ApiCall
import app.network.api.OpenApiService
import app.core.result.Result
import cn.lorriren.network.entity.NCreateAliPayOrderRequest
import cn.lorriren.network.entity.NCreateAliPayOrderResponse
import app.util2.CommonUtils

class AlipayOrderCoroutine2(private val productId: String, private val viewModel: VipPlanViewModel) {

    suspend fun run() {
        try {
            val api = OpenApiService.getInstanceDefault()
            val builder = api.client.newRequest()
            builder.path("/sf/\${sourceFrom}/v4/CreateAliPayOrder")
            builder.method = ApiCall.HttpMethod.POST
            builder.body(NCreateAliPayOrderRequest(productId))
            val response: NCreateAliPayOrderResponse =
                CommonUtils.execute(builder.build(NCreateAliPayOrderResponse::class.java))
            // A response without data or order still posts a success Result, carrying an empty
            // string.
            val encodedOrder = response.data?.encodedOrder ?: ""
            viewModel.orderStatus.postValue(Result(encodedOrder))
        } catch (e: Exception) {
            viewModel.orderStatus.postValue(Result(e))
        }
    }
}
