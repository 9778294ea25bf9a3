package app.frequency

/**
 * Group 400 has no rule, so only the one-day cooldown limits it.
 */
class PririMexNormalReach : FrequencyBehavior(
    key = "remote_pop_normal_reach",
    title = "普通触达弹窗",
    priority = 400,
    recordable = true,
    coolDownDays = 1,
)
