/*
 * Holds the LiveData for the feedback screen and submits new feedback. postMessage launches a
 * coroutine that sends the content, contact and extra fields with the app channel, then posts
 * either success or the caught exception to postResult.
 */
package app.feedback.vm

import app.api.feedback.FeedbackSubmitter
import s.b.model.FaqItem
import s.b.model.Feedback
import app.core.result.Result
import app.coroutine.CoroutineHelper
import cn.lorriren.lite.App
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class FeedbackViewModel : ViewModel() {
    val commonFeedbacks = MutableLiveData<Result<List<FaqItem>>>()
    val messages = MutableLiveData<Result<List<Feedback>>>()
    val done = MutableLiveData<Boolean>()
    val postResult = MutableLiveData<Result<Boolean>>()

    fun postMessage(
        content: String?,
        contact: String?,
        extra: String?
    ) {
       CoroutineHelper.launch {
            try {
                // Null arguments are sent as empty strings. A null channelConfig throws
                // NullPointerException, which the catch below reports as a failed result.
                FeedbackSubmitter().submit(
                    content ?: "",
                    contact ?: "",
                    extra ?: "",
                    App.channelConfig!!.channel
                )
                postResult.postValue(Result(true))
            } catch (e: Exception) {
                postResult.postValue(Result(e))
            }
        }
    }
}
