/*
 * Holds a user's profile review state, parsed from one JSON object. That state covers the name and
 * avatar under "audit_info", the top-level review flag, status, timestamp and failure reason, and
 * the old value, new value and result for both the avatar and the name under "details". fromJson
 * flattens this nested shape into one flat record. Every field is nullable, so a missing key, a
 * value of the wrong type or a null input object gives null for that field instead of throwing.
 */
package account.entity

import org.json.JSONObject

/**
 * 示例数据
 *          "audit_info": {
 *                 "name": "...",
 *                 "avatar_url": "..."
 *               },
 *               "is_auditing": false,
 *               "audit_status": 0,
 *               "last_update_time": ...,
 *               "details": {
 *                 "avatar_url": {
 *                   "old_value": "..."
 *                   "new_value": "..."
 *                   "result": 0,
 *                 },
 *                 "name": {
 *                   "old_value": "张三",
 *                   "new_value": "李四",
 *                   "result": 2,
 *                 }
 *               },
 *               "unpass_reason": ""
 */
data class AuditInfo(
   val auditInfoAvatar: String?,         //AuditInfo中的头像
   val auditInfoName: String?,           //AuditInfo中的用户名
   val isAuditing: Boolean?,             //是否有修改信息在审核中
   val auditStatus: Int?,                //审核状态
   val lastUpdateTime: Long?,            //时间戳
   val unPassReason: String?,            //审核失败时候的原因
   val newValueAvatar: String?,          //新头像
   val oldValueAvatar: String?,          //旧头像
   val resultAvatar: Int?,               //头像审核结果
   val newValueName: String?,            //新用户名
   val oldValueName: String?,            //旧用户名
   val resultName: Int?                  //用户名审核结果
) {
    companion object {
        /**
         * 填充对象
         */
        @JvmStatic
        fun fromJson(obj: JSONObject?): AuditInfo {
            // opt returns null for an absent key, and as? turns any value that is not a JSONObject
            // into null. Through the safe calls below, a null obj or a missing section therefore
            // leaves every value read from it null.
            val auditInfo = obj?.opt("audit_info") as? JSONObject
            //平台返回的头像URL
            val auditInfoAvatar = auditInfo?.opt("avatar_url") as? String
            //平台返回的用户名
            val auditInfoName = auditInfo?.opt("name") as? String
            val isAuditing = obj?.opt("is_auditing") as? Boolean
            // as? Int matches only a value held as an Integer. A number held as another numeric
            // type, such as Long or Double, yields null here.
            val auditStatus = obj?.opt("audit_status") as? Int
            // Going through Number accepts Integer, Long or Double values before converting. For
            // example, an Integer 12345 becomes 12345L, and a Double 12.9 is truncated to 12L.
            val lastUpdateTime = (obj?.opt("last_update_time") as? Number)?.toLong()
            val unPassReason = obj?.opt("unpass_reason") as? String

            val details = obj?.opt("details") as? JSONObject
            val detailsAvatar = details?.opt("avatar_url") as? JSONObject
            val newValueAvatar = detailsAvatar?.opt("new_value") as? String
            val oldValueAvatar = detailsAvatar?.opt("old_value") as? String
            // Like auditStatus, this result is read only when it is held as an Integer; any other
            // type gives null.
            val resultAvatar = detailsAvatar?.opt("result") as? Int
            val detailsName = details?.opt("name") as? JSONObject
            val newValueName = detailsName?.opt("new_value") as? String
            val oldValueName = detailsName?.opt("old_value") as? String
            val resultName = detailsName?.opt("result") as? Int
            // The arguments are positional, so their order must match the constructor's parameter
            // order exactly.
            return AuditInfo(
                auditInfoAvatar,
                auditInfoName,
                isAuditing,
                auditStatus,
                lastUpdateTime,
                unPassReason,
                newValueAvatar,
                oldValueAvatar,
                resultAvatar,
                newValueName,
                oldValueName,
                resultName,
            )
        }
    }

}
