package app.feedback.vm

import app.api.feedback.FeedbackSubmitter
import s.b.model.FaqItem
import s.b.model.Feedback
import app.core.result.Result
import app.coroutine.CoroutineHelper
import cn.lorriren.lite.App
import o.p.b0_2
import o.p.j0

class FeedbackViewModel : j0() {
    val commonFeedbacks = b0_2<Result<List<FaqItem>>>()
    val messages = b0_2<Result<List<Feedback>>>()
    val done = b0_2<Boolean>()
    val postResult = b0_2<Result<Boolean>>()

    fun postMessage(
        content: String?,
        contact: String?,
        extra: String?
    ) {
       CoroutineHelper.launch {
            try {
                // Null arguments are sent as empty strings; any exception, including a missing
                // channel config from the !! below, is delivered through postResult and does not
                // escape the coroutine.
                FeedbackSubmitter().submit(
                    content ?: "",
                    contact ?: "",
                    extra ?: "",
                    App.channelConfig!!.channel
                )
                postResult.a(Result(true))
            } catch (e: Exception) {
                postResult.a(Result(e))
            }
        }
    }
}
