package app.frequency

/**
 * Group 200 has no rule, so this behavior has no limit or cooldown.
 */
class PositiveSpace : FrequencyBehavior(
    key = "positive_space",
    title = "空间已满",
    priority = 200,
    recordable = false,
    coolDownDays = 0, // Not recordable
)
