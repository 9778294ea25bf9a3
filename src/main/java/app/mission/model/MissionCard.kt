/*
 * A mission card with reward data and its task list, typed as a MissionItem.
 */
package app.mission.model

data class MissionCard(
    val id: String,
    val name: String,
    val type: Int,
    val status: Int,
    val reward: Long,
    val factor: Double,
    val missionTasks: List<MissionTask>,
) : MissionItem(id, name, status)
