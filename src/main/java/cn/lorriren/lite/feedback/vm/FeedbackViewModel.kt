/*
 * Loads FAQ entries and the user's feedback messages from the network, sends new feedback, and
 * publishes each outcome through LiveData holders that the UI observes. Every network call runs in
 * a coroutine started by CoroutineScopes.launch. Results reach the holders through postValue,
 * which LiveData accepts from any thread. triggerFeedback starts the FAQ load and the message load
 * side by side with no ordering between them, and postMessage runs on its own. Each call wraps
 * either its result or the caught exception in SuccessOrFailLiveData, and observers read that
 * wrapper to tell success from failure.
 */
package cn.lorriren.lite.feedback.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Build
import cn.lorriren.appdomain.entity.Faq
import cn.lorriren.appdomain.entity.FeedbackMsg
import cn.lorriren.appdomain.entity.FeedbackMsgPage
import cn.lorriren.appdomain.service.FeedbackService
import cn.lorriren.appdomain.service.FaqService
import cn.lorriren.appdomain.service.MsgService
import cn.lorriren.lite.App
import cn.lorriren.network.entity.NCommonFeedback
import cn.lorriren.network.entity.NFeedbackResult
import cn.lorriren.network.entity.NGetCommonFeedbackRequest
import cn.lorriren.network.entity.NGetUserFeedbackRequest
import cn.lorriren.network.entity.NPostUserFeedbackRequest
import cn.lorriren.network.NetworkClientProxy
import cn.lorriren.presentation.base.lifecycle.SuccessOrFailLiveData
import cn.lorriren.user.domain.store.ProfileStore
import cn.lorriren.utils.coroutine.CoroutineScopes
import cn.lorriren.utils.NetworkUtil
import cn.lorriren.utils.ValueUtil
import java.text.SimpleDateFormat
import java.util.Date

class FeedbackViewModel : ViewModel() {
    /**
     * Each holder keeps its last posted value, so an observer that attaches later still receives
     * the latest result.
     */
    private val faqList = MutableLiveData<SuccessOrFailLiveData<List<Faq>>>()
    private val feedbackMsgList = MutableLiveData<SuccessOrFailLiveData<List<FeedbackMsg>>>()
    /**
     * This is set only after a successful message load, so a failed load leaves the previous value
     * in place.
     */
    private val hasNewMsg = MutableLiveData<Boolean>()
    private val postMsg = MutableLiveData<SuccessOrFailLiveData<Boolean>>()

    fun getFaqList(): MutableLiveData<SuccessOrFailLiveData<List<Faq>>> {
        return faqList
    }

    fun getFeedbackMsgList(): MutableLiveData<SuccessOrFailLiveData<List<FeedbackMsg>>> {
        return feedbackMsgList
    }

    fun hasNewMsg(): MutableLiveData<Boolean> {
        return hasNewMsg
    }

    fun getPostMessage(): MutableLiveData<SuccessOrFailLiveData<Boolean>> {
        return postMsg
    }

    /**
     * The two loads are separate coroutines, so either result may arrive first, and a failure in
     * one does not stop the other.
     */
    fun triggerFeedback() {
        realGet()
        realGetMsg()
    }

    private fun realGet() {
        CoroutineScopes.launch {
            try {
                val apiService = FaqService().apiService
                val request = NGetCommonFeedbackRequest("33")
                val response = NetworkClientProxy.execute(apiService.api.getCommonFeedback(request))
                // A null payload throws here and falls into the catch, so it is reported as a
                // failure just like a network error.
                val feedback: NCommonFeedback = response.data!!
                val list = Faq.CREATOR.create(feedback).faqs
                faqList.postValue(SuccessOrFailLiveData(list))
            } catch (e: Exception) {
                faqList.postValue(SuccessOrFailLiveData(e))
            }
        }
    }


    private fun realGetMsg() {
        CoroutineScopes.launch {
            try {
                val msgService = MsgService()
                val uid = ProfileStore.get().uid.toString()
                val request = NGetUserFeedbackRequest(
                        0L,
                        "33",
                        2000L,
                        NetworkUtil.networkType().name,
                        Build.VERSION.RELEASE,
                        null)
                val response = NetworkClientProxy.execute(msgService.apiService.api.getUserFeedback(request))
                val feedbackResult: NFeedbackResult = response.data!!

                val msgList = mutableListOf<FeedbackMsg>()
                // A null feedbacks field leaves msgList empty, so an empty success is posted
                // rather than a failure. A pubDate that does not parse as a number throws
                // NumberFormatException, which abandons the whole list and posts a failure. A
                // valid pubDate such as 90 becomes 90000 ms and is formatted in the device's
                // default time zone.
                feedbackResult.feedbacks?.forEach { nFeedback ->
                    val feedback = FeedbackMsg(
                            appKey = ValueUtil.toStr(nFeedback.appKey),
                            content = ValueUtil.toStr(nFeedback.content),
                            feedbackId = ValueUtil.toLong(nFeedback.id).toInt(),
                            height = ValueUtil.toLong(nFeedback.imageInfo?.imageHeight).toInt(),
                            image = ValueUtil.toStr(nFeedback.imageInfo?.imageUrl),
                            width = ValueUtil.toLong(nFeedback.imageInfo?.imageWidth).toInt(),
                            // pubDate is in seconds
                            pubDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(java.lang.Long.valueOf(ValueUtil.toStr(nFeedback.pubDate)) * 1000L)),
                            type = ValueUtil.toLong(nFeedback.type).toInt())
                    msgList.add(feedback)
                }
                // The page object only groups the list and the flag, and the two are posted
                // separately with the list first.
                val reqResult = FeedbackMsgPage(
                        msgList,
                        ValueUtil.toBoolean(feedbackResult.hasNewMessage))
                feedbackMsgList.postValue(SuccessOrFailLiveData(reqResult.list))
                hasNewMsg.postValue(reqResult.hasNew)
            } catch (e: Exception) {
                feedbackMsgList.postValue(SuccessOrFailLiveData(e))
            }
        }

    }

    /**
     * A null content, contract or imageUrl is sent as an empty string.
     */
    fun postMessage(content: String?, contract: String?, imageUrl: String?) {
        CoroutineScopes.launch {
            try {
                val feedbackService = FeedbackService()
                // the channel is read but not sent with the request
                val channel = App.appContext.channel
                val response = feedbackService.apiService.api.postUserFeedback(
                        NPostUserFeedbackRequest(
                                "33",
                                content ?: "",
                                imageUrl ?: "",
                                null,
                                Build.BRAND,
                                NetworkUtil.networkType().name,
                                Build.VERSION.RELEASE, contract ?: ""))
                // Only an exception thrown from execute turns this call into a failure. Its return
                // value is not used, so true is posted whenever it completes without throwing.
                NetworkClientProxy.execute(response)
                postMsg.postValue(SuccessOrFailLiveData(true))

            } catch (e: Exception) {
                postMsg.postValue(SuccessOrFailLiveData(e))
            }
        }
    }

}
