/*
 * Function object that asks the fragment's view model to load the check-in status.
 */
package app.mission.ui

class LoadCheckInStatusAction(private val f: MissionCenterFragment) : Function0<Unit> {

    override fun invoke() {
        f.viewModel.loadCheckInStatus()
    }
}
