/*
 * Counts toward group 300's shared limit and has a seven-day cooldown.
 */
package app.frequency

class PassiveMainFile : FrequencyBehavior(
    key = "passive_main_file",
    title = "大文件备份",
    priority = 300,
    recordable = true,
    coolDownDays = 7,
)
