/*
 * Tab selection callback that forwards only index 1, the daily tab, to the fragment.
 */
package app.mission.ui

class SelectedIndexListener(private val f: MissionCenterFragment) : Function1<Int, Unit> {

    override fun invoke(selectedIndex: Int) {
        if (selectedIndex == 1) f.onDailyTabSelected()
    }
}
