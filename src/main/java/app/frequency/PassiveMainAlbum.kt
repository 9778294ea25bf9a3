/*
 * Counts toward group 300's shared two-trigger limit and has a seven-day cooldown.
 */
package app.frequency

class PassiveMainAlbum : FrequencyBehavior(
    key = "passive_main_album",
    title = "相册备份提示",
    priority = 300,
    recordable = true,
    coolDownDays = 7,
)
