/*
 * Mission tab kinds, each with a fixed position index and a display title.
 */
package app.mission.ui

enum class MissionCardType(val index: Int, val title: String) {

    MISSION_NEWBIE(0, "新手任务"), MISSION_DAILY(1, "每日任务"), VIP_RIGHTS_AND_INTERESTS(
        2,
        "会员权益"
    )
}
