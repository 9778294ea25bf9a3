package app.frequency

/**
 * 受频控的行为；[priority] 同时作为 [FrequencyRule.groupId] 分组，
 * [recordable] 为 true 时按 [coolDownDays] 天做冷却。
 */
sealed class FrequencyBehavior(
    val key: String,
    val title: String,
    val priority: Int,
    val recordable: Boolean,
    val coolDownDays: Int,
)
