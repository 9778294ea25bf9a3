package app.frequency

/**
 * 频次规则：同一分组（groupId 即 priority）在进程内最多触发 maxTouch 次；
 */
object FrequencyRules {
    /**
     * Priorities without an entry here, such as 100, 200 and 400, have no count cap.
     */
    val RULES: Array<FrequencyRule> = arrayOf(
        FrequencyRule(300, 2),
        FrequencyRule(301, 2),
        FrequencyRule(302, 2),
    )
}
