package s.b.model

/** What checking in on a given day of a streak (continuity) brings: its text and the space won. */
class CheckInRewardRule(continuity: Long?, reward: String?, rewardInBytes: Long?) {
    val continuity: Long = continuity ?: 0L
    val reward: String = reward ?: ""
    val rewardInBytes: Long = rewardInBytes ?: 0L
}
