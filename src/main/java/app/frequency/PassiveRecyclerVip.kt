/*
 * Only the group 302 limit applies: two triggers per process, with no cooldown.
 */
package app.frequency

class PassiveRecyclerVip : FrequencyBehavior(
    key = "passive_recycler_vip",
    title = "回收站权益",
    priority = 302,
    recordable = false,
    coolDownDays = 0,
)
