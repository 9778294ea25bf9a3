/*
 * Creates a WeChat Pay order for the product and posts it to the view model's plans as a Result,
 * or posts the caught exception instead.
 */
package app.vip

import app.api.feedback.CreateWeixinPayOrderUseCase
import app.core.result.Result

class WxPayOrderCoroutine2(private val productId: String, private val viewModel: VipPlanViewModel) {
    suspend fun run() {
        try {
            val order = CreateWeixinPayOrderUseCase().createWeixinPayOrder(productId)
            viewModel.plans.postValue(Result(order))
        } catch (e: Exception) {
            viewModel.plans.postValue(Result(e))
        }
    }
}
