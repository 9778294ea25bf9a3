/*
 * Two reward totals: a daily maximum and the amount already obtained.
 */
package app.mission.model

data class MissionReWardsSummary(val dailyMaxReward: Long, val obtainRewards: Long)
