/*
 * A single task inside a mission card, with its thumbnail, action and detail links, and reward
 * data.
 */
package app.mission.model

data class MissionTask(
    val id: String,
    val name: String,
    val thumbUrl: String,
    val status: Int,
    val actionUrl: String,
    val detailUrl: String,
    val type: Int,
    val reward: Long,
    val factor: Double
) : MissionItem(id, name, status)
