package app.vip

import app.network.api.ApiClient
import app.network.api.HttpSpec
import app.core.result.Result
import cn.lorriren.network.entity.NCreateAliPayOrderRequest
import cn.lorriren.network.entity.NCreateAliPayOrderResponse
import common.util.CommonUtils

/**
 * Creates an Alipay order and posts either the encoded order or the exception to
 * viewModel.orderStatus.
 */
class AlipayOrderCoroutine2(private val productId: String, private val viewModel: VipPlanViewModel) {

    suspend fun run() {
        try {
            val api = ApiClient.getDefaultInstance()
            val builder = api.requestFactory.newBuilder()
            builder.path("/sf/\${sourceFrom}/v4/CreateAliPayOrder")
            builder.method = HttpSpec.Method.POST
            builder.body(NCreateAliPayOrderRequest(productId))
            val response: NCreateAliPayOrderResponse =
                CommonUtils.execute(builder.build(NCreateAliPayOrderResponse::class.java))
            // Missing response data is posted as a success with an empty string, not as an error.
            val encodedOrder = response.getData()?.encodedOrder ?: ""
            viewModel.orderStatus.a(Result(encodedOrder))
        } catch (e: Exception) {
            viewModel.orderStatus.a(Result(e))
        }
    }
}
