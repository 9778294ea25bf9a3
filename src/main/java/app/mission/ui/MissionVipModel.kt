/*
 * Data for a VIP rights card: background, title, reward factor and tab index.
 */
package app.mission.ui

data class MissionVipModel(
    val background : Int,
    val title: String,
    val rewardFactor: Int,
    val tabIndex: Int
)
