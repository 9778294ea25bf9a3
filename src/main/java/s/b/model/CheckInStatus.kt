package s.b.model

/**
 * The outcome of a daily check-in as the screens show it: whether it succeeded, the space it earned, the
 * prompt, the streak, the space earned so far and tomorrow's (bytes), and whether the daily reminder is on
 * (checkedIn above 0).
 */
class CheckInStatus(
    val success: Boolean,
    val rewardBytes: Long,
    val subtitle: String?,
    val consecutiveDays: Int,
    val gotSoFarBytes: Long,
    val tomorrowBytes: Long,
    val cacheTimeDays: Int,
    val checkedIn: Int
)
