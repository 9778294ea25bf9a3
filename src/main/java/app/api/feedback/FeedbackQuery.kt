/*
 * Fetches the user's feedback entries with one POST to the GetUserFeedbacks path and turns the
 * returned records into a FeedbackList. The request is built from fixed values plus the current
 * network type and OS release, then sent through the FeedbackApi client. Each record is copied
 * field by field, with nulls replaced by empty strings or unboxed numbers.
 */
package app.api.feedback

import android.os.Build
import s.b.model.Feedback
import s.b.model.FeedbackList
import app.api.repo.FeedbackApi
import app.util3.CommonUtils as NetworkUtils
import app.common.error.AppException
import app.network.api.ApiCall.HttpMethod
import cn.lorriren.network.entity.NGetUserFeedbackRequest
import cn.lorriren.network.entity.NGetUserFeedbackResponse
import app.util2.CommonUtils
import java.text.SimpleDateFormat
import java.util.Date

class FeedbackQuery {
    val api = FeedbackApi()
    
    @Throws(AppException::class)
    fun fetchFeedbacks(uid: String): FeedbackList {
        val req = NGetUserFeedbackRequest(
            0L,
            "33",
            2000L,
            NetworkUtils.getNetworkType().name,
            Build.VERSION.RELEASE,
            null
        )
        val resp = CommonUtils.execute(api.client.client.newRequest().apply {
            path("/sf/\${sourceFrom}/v4/GetUserFeedbacks")
            method = HttpMethod.POST
            body(req)
        }.call(NGetUserFeedbackResponse::class.java)) as NGetUserFeedbackResponse
        // A response whose data is null stops here with a NullPointerException, while a null
        // feedbacks list inside it just yields an empty FeedbackList.
        val d = resp.data!!
        val feedbacks = mutableListOf<Feedback>()
        d.feedbacks?.forEach {
            feedbacks.add(
                Feedback(
                    it.appKey ?: "",
                    it.content ?: "",
                    CommonUtils.unboxLong(it.id).toInt(),
                    CommonUtils.unboxLong(it.imageInfo?.imageHeight).toInt(),
                    it.imageInfo?.imageUrl ?: "",
                    CommonUtils.unboxLong(it.imageInfo?.imageWidth).toInt(),
                    // pubDate 为秒级时间戳
                    it.pubDate?.toLongOrNull()?.let { sdf ->
                        val date = Date(sdf * 1000)
                        // pubDate is in seconds, so 1700000000 becomes 1700000000000 ms before it
                        // is formatted in the device's default time zone; a missing or non-numeric
                        // pubDate gives an empty string.
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)
                        format
                    } ?: "",
                    CommonUtils.unboxLong(it.type).toInt(),
                    null
                )
            )
        }
        
        return FeedbackList(
            values = feedbacks,
            hasNewMessage = CommonUtils.unboxBoolean(d.hasNewMessage)
        )
    }
}
