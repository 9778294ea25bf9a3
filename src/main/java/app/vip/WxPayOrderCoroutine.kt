/*
 * Creates a WeChat Pay order for the given id and posts the order details, or the exception
 * thrown, to orderDetailsLiveData.
 */
package app.vip

import app.api.feedback.CreateWeixinPayOrderUseCase
import app.core.result.Result

internal fun wxPayOrder(orderInfo: String, viewModel: VipViewModel) {
    try {
        val orderDetails = CreateWeixinPayOrderUseCase().createWeixinPayOrder(orderInfo)
        viewModel.orderDetailsLiveData.postValue(Result(orderDetails))
    } catch (e: Exception) {
        viewModel.orderDetailsLiveData.postValue(Result(e))
    }
}
