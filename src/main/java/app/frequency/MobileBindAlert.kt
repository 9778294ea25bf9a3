/*
 * Group 100 has no count limit; the thirty-day cooldown applies through the key.
 */
package app.frequency

class MobileBindAlert : FrequencyBehavior(
    key = "alert_space_mobile",
    title = "手机号绑定",
    priority = 100,
    recordable = true,
    coolDownDays = 30,
)
