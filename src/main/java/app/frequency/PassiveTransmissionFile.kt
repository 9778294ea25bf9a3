/*
 * Shares group 301's limit of two per process and has no cooldown.
 */
package app.frequency

class PassiveTransmissionFile : FrequencyBehavior(
    key = "passive_transmission_file",
    title = "大文件备份",
    priority = 301,
    recordable = false,
    coolDownDays = 0,
)
