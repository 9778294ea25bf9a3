/*
 * Carries check-in data: whether check-in is allowed, reward rule title, text and list, a titled
 * member list, and the continuity, checkInPush and factor values, marked as an EmptyMarker.
 */
package cn.lorriren.appdomain.entity

import app.util3.EmptyMarker
import s.b.model.CheckInRewardRule
import s.b.model.KeyValuePair

class CheckInInfo(val canCheckin: Boolean,
                  val rewardRuleTitle: String?,
                  val rewardRuleContent: String?,
                  val rewardRuleList: List<CheckInRewardRule>?,
                  val memberListTitle: String?,
                  val memberListData: List<KeyValuePair>?,
                  val continuity: Long,
                  val checkInPush: Long,
                  val factor: Double) : EmptyMarker {

    companion object
}
