/*
 * Function object that makes the fragment's view model refresh the missions.
 */
package app.mission.ui

class RefreshMissionsAction(private val f: MissionCenterFragment) : Function0<Unit> {

    override fun invoke() {
        f.viewModel.refreshMissions()
    }
}
