/*
 * Check-in status payload that tells whether check-in is allowed and gives a checkin_push number
 * and a continuity count. It also carries the reward rule title, content and list, a member list
 * title with its data, and a numeric factor; all of these are nullable.
 */
package cn.lorriren.network.entity

import com.google.gson.annotations.SerializedName

class NCheckInGet(@SerializedName("can_checkin") val canCheckin: Boolean?,
                  @SerializedName("checkin_push") val checkinPush: Long?,
                  @SerializedName("continuity") val continuity: Long?,
                  @SerializedName("reward_rule_title") val rewardRuleTitle: String?,
                  @SerializedName("reward_rule_content") val rewardRuleContent: String?,
                  @SerializedName("reward_rule_list") val rewardRuleList: List<NCheckInRule>?,
                  @SerializedName("member_list_title") val memberListTitle: String?,
                  @SerializedName("member_list_data") val memberListData: List<NMemberData>?,
                  @SerializedName("factor") val factor: Double?)
