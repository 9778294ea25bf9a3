/*
 * Counts toward group 300's shared limit and has a one-day cooldown.
 */
package app.frequency

class PassiveMainExpire : FrequencyBehavior(
    key = "passive_main_expire",
    title = "会员已过期",
    priority = 300,
    recordable = true,
    coolDownDays = 1,
)
