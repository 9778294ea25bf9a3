package app.frequency

/**
 * Group 200 has no rule, so this behavior has no limit or cooldown.
 */
class PositiveFile : FrequencyBehavior(
    key = "positive_file",
    title = "大文件备份",
    priority = 200,
    recordable = false,
    coolDownDays = 0
)
