/*
 * Sends one piece of user feedback, with its contact and image address, as a POST to the
 * PostUserFeedback path through a FeedbackApi client.
 */
package app.api.feedback

import android.os.Build
import app.api.repo.FeedbackApi
import app.util3.CommonUtils as NetworkUtils
import app.common.error.AppException
import app.network.api.ApiCall.HttpMethod
import cn.lorriren.network.entity.NPostUserFeedbackRequest
import cn.lorriren.network.entity.NPostUserFeedbackResponse
import cn.lorriren.network.entity.NResponse
import app.util2.CommonUtils

class FeedbackSubmitter {
    
    
    val api = FeedbackApi()
    
    /**
     * 提交反馈信息
     * @param content 反馈内容
     * @param contact 联系方式
     * @param imageUrl 图片地址
     * @param channel 渠道（未使用）
     */
    @Throws(AppException::class)
    fun submit(content: String, contact: String, imageUrl: String, channel: String) {
        // 构建请求对象
        val req = NPostUserFeedbackRequest(
            "33",
            content,
            imageUrl,
            null,
            Build.BRAND,
            NetworkUtils.getNetworkType().name,
            Build.VERSION.RELEASE,
            contact
        )
        
        // The response is cast and then dropped, so success means execute returned without
        // throwing; any error reaches the caller as an exception from execute or from the cast.
        CommonUtils.execute(api.client.client.newRequest().apply {
            path("/sf/\${sourceFrom}/v4/PostUserFeedback")
            httpMethod(HttpMethod.POST)
            body(req)
        }.call(NPostUserFeedbackResponse::class.java)) as NResponse
        
    }
}
