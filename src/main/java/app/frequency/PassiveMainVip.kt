/*
 * Counts toward group 300's shared limit and has a one-day cooldown.
 */
package app.frequency

class PassiveMainVip : FrequencyBehavior(
    key = "passive_main_vip",
    title = "会员即将到期",
    priority = 300,
    recordable = true,
    coolDownDays = 1,
)
