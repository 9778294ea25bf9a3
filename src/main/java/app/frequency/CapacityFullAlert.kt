/*
 * Group 100 has no FrequencyRule, so this alert has no count limit and no cooldown.
 */
package app.frequency

class CapacityFullAlert : FrequencyBehavior(
    key = "alert_space_capacity",
    title = "空间已满",
    priority = 100,
    recordable = false,
    coolDownDays = 0, // Not recordable
)
