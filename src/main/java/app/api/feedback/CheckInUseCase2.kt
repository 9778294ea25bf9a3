package app.api.feedback

import s.b.model.CheckInStatus
import app.core.appdomain.repo.CheckInRepository
import app.network.api.ApiCall.HttpMethod
import app.core.util.error.ClientErrors.CLIENT_EMPTY_RESPONSE
import app.error.ClientException
import base.ext.checkResponse
import base.ext.getDelayByLevel
import base.ext.orZero
import cn.lorriren.network.entity.NPostCheckInResponse

/** 签到用例 */

class CheckInUseCase2 {

    private val repository = CheckInRepository()

    /**
     * 每日签到。
     *
     * @throws ClientException 当响应体无 data 字段时抛出
     */
    @Throws(ClientException::class)
    fun checkIn(): CheckInStatus {
        val builder = repository.apiClient.requestFactory.newRequest()
        builder.httpMethod = HttpMethod.POST
        // "${sourceFrom}" is escaped, so it stays literal path text.
        builder.path("/sf/\${sourceFrom}/v4/PostCheckIn")
        // The request carries an empty object as its body.
        builder.body(Any())
        // Missing data is an error here rather than a default. Only the Int fields below get zero
        // defaults.
        val data = checkResponse(builder.execute(NPostCheckInResponse::class.java)).data
            ?: throw CLIENT_EMPTY_RESPONSE("签到失败，数据为空")

        // prompt is passed through as received. The three day fields go through getDelayByLevel
        // rather than being copied directly.
        return CheckInStatus(
            checkinResult = data.checkinResult.orZero(),
            reward = data.reward.orZero(),
            prompt = data.promtp,
            continuityDays = getDelayByLevel(data.continuity),
            totalReward = data.totalReward.orZero(),
            tomorrowReward = data.tomorrowReward.orZero(),
            cacheTimeDays = getDelayByLevel(data.cacheTime),
            checkinPushDays = getDelayByLevel(data.checkinPush),

        )
    }
}
