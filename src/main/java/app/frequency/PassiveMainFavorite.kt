/*
 * Same title as the album behavior, but its own key keeps a separate cooldown.
 */
package app.frequency

class PassiveMainFavorite : FrequencyBehavior(
    key = "passive_main_favorite",
    title = "相册备份提示",
    priority = 300,
    recordable = true,
    coolDownDays = 7,
)
