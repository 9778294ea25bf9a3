/*
 * Shares group 301's limit of two per process and has no cooldown.
 */
package app.frequency

class PassiveTransmissionSpace : FrequencyBehavior(
    key = "passive_transmission_space",
    title = "空间已满",
    priority = 301,
    recordable = false,
    coolDownDays = 0,
)
