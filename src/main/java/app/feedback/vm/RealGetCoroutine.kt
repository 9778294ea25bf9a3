/*
 * Fetches the common FAQ list for FeedbackViewModel with a blocking POST, then posts either the
 * FAQ children or the caught exception to commonFeedbacks.
 */
package app.feedback.vm

import s.b.model.FaqItem
import app.core.result.Result
import app.network.api.OpenApiService
import app.network.api.ApiCall.HttpMethod
import cn.lorriren.network.entity.NGetCommonFeedbackRequest
import cn.lorriren.network.entity.NGetCommonFeedbackResponse
import base.ext.unwrapResponse

class RealGetCoroutine constructor(private val viewModel: FeedbackViewModel) {

    /**
     * execute returns the response directly, so this call blocks its thread until the request
     * ends. postValue lets results be delivered from that background thread.
     */
    fun run() {
        try {
            val api = OpenApiService.getInstanceDefault()
            val request = NGetCommonFeedbackRequest("33")
            val builder = api.client.newRequest()
            // the placeholder is filled in by the request builder
            builder.path("/sf/\${sourceFrom}/v4/GetCommonFeedbacks")
            builder.method = HttpMethod.POST
            builder.body(request)
            val nFeedbackResponse: NGetCommonFeedbackResponse =
                builder.execute(NGetCommonFeedbackResponse::class.java).unwrapResponse()
            val nCommonFeedback = nFeedbackResponse.data
            // A null data field throws NullPointerException, which the catch below reports as a
            // failed result, the same way as a network or unwrap failure.
            val faqItems = FaqItem.CREATOR.fromCommonFeedback(nCommonFeedback!!).children
            viewModel.commonFeedbacks.postValue(Result(faqItems))
        } catch (e: Exception) {
            viewModel.commonFeedbacks.postValue(Result(e))
        }
    }
}
