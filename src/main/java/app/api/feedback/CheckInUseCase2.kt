/*
 * Posts a daily check-in and converts the response data into a CheckInStatus, throwing
 * ClientException when the response carries no data.
 */
package app.api.feedback

import s.b.model.CheckInStatus
import s.b.b.repo.CheckInRepository
import app.network.api.ApiCall.HttpMethod
import app.error.ClientException
import app.util2.CommonUtils.checkResponse
import base.ext.unbox as orZero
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
        val builder = repository.client.client.newRequest()
        builder.method = HttpMethod.POST
        // As in AutoRenewalUseCase, the escaped dollar leaves ${sourceFrom} unexpanded in the
        // path.
        builder.path("/sf/\${sourceFrom}/v4/PostCheckIn")
        // A bare Any instance is the body, so the request sets no fields.
        builder.body(Any())
        // checkResponse runs before the null check, so its own failures surface first; only a
        // response it accepts that has null data reaches emptyResponse.
        val data = checkResponse(builder.execute(NPostCheckInResponse::class.java)).data
            ?: throw ClientException.emptyResponse("签到失败，数据为空")

        // prompt is passed through as received; missing numbers and flags count as 0 or false.
        return CheckInStatus(
            success = data.checkinResult.orZero(),
            rewardBytes = data.reward.orZero(),
            subtitle = data.promtp,
            consecutiveDays = data.continuity.orZero(),
            gotSoFarBytes = data.totalReward.orZero(),
            tomorrowBytes = data.tomorrowReward.orZero(),
            cacheTimeDays = data.cacheTime.orZero(),
            checkedIn = data.checkinPush.orZero(),

        )
    }
}
