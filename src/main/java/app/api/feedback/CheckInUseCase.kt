/*
 * Loads the user's check-in info, serving it from the session cache under CHECK_IN_INFO when
 * present, and otherwise fetching it with a POST. On a fetch, the nullable response fields are
 * mapped into a CheckInInfo, stored in the cache and returned. Later calls skip the network while
 * the cache holds that entry.
 */
package app.api.feedback

import s.b.model.CheckInRewardRule
import s.b.model.KeyValuePair
import s.b.b.repo.CheckInRepository
import app.error.ApiException
import app.error.ClientException
import app.network.api.ApiCall
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util2.CommonUtils
import base.ext.unwrapResponse
import cn.lorriren.appdomain.entity.CheckInInfo
import cn.lorriren.network.entity.NGetCheckInResponse

class CheckInUseCase {
    val holder = CheckInRepository()

    @Throws(ApiException::class)
    fun getCheckInInfo(): CheckInInfo {
        val cachedValue = SettingsStore.getInstance()
            .sessionCache.get(SettingKey.CHECK_IN_INFO, CheckInInfo::class.java)
        return if (cachedValue != null) {
            cachedValue
        } else {

            // Sends an empty object as the body; data is null when the unwrapped response carries
            // no payload, which leads to the exception at the end of the let.
            val nCheckIn = holder.client.client.newRequest()
                .apply { method = ApiCall.HttpMethod.POST }
                .path("/sf/\${sourceFrom}/v4/GetCheckIn")
                .body(Any())
                .execute(NGetCheckInResponse::class.java)
                .unwrapResponse()
                .data
            // A null data field throws ClientException.emptyResponse instead of producing a
            // result.
            nCheckIn?.let {
                // Missing lists from the server become empty lists
                val rewardRules = it.rewardRuleList?.map { rule ->
                    CheckInRewardRule(rule.continuity, rule.reward, rule.rewardInBytes)
                } ?: ArrayList()
                val memberLevels = it.memberListData?.map { member ->
                    KeyValuePair(member.level, member.privilege)
                } ?: ArrayList()
                // Arguments are positional and must follow the CheckInInfo constructor order.
                val result = CheckInInfo(
                    CommonUtils.unboxBoolean(it.canCheckin),
                    it.rewardRuleTitle ?: "",
                    it.rewardRuleContent ?: "",
                    rewardRules,
                    it.memberListTitle ?: "",
                    memberLevels,
                    CommonUtils.unboxLong(it.continuity),
                    CommonUtils.unboxLong(it.checkinPush),
                    it.factor ?: 0.0
                )
                // The cache is written only after a successful mapping, so a failed or empty fetch
                // leaves no entry and the next call goes to the network again.
                SettingsStore.getInstance().sessionCache
                    .put(SettingKey.CHECK_IN_INFO, result)
                result
            } ?: throw ClientException.emptyResponse("获取签到数据失败")
        }

    }
}
