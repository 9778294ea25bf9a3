/*
 * Function object that resets the check-in state through the fragment's view model.
 */
package app.mission.ui

class ResetCheckInAction(private val f: MissionCenterFragment) : Function0<Unit> {

    override fun invoke() {
        f.viewModel.resetCheckIn()
    }
}
