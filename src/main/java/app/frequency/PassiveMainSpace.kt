/*
 * Counts toward group 300's shared limit and has a seven-day cooldown.
 */
package app.frequency

class PassiveMainSpace : FrequencyBehavior(
    key = "passive_main_space",
    title = "空间将满",
    priority = 300,
    recordable = true,
    coolDownDays = 7,
)
