/*
 * Maps each StatusIndicator.Behavior2 action to a SpaceNavigatorProxy destination, using the
 * fragment as host or for its context; it serves as a function value because it implements
 * (Behavior2) -> Unit.
 */
package app.settings

import app.backup.status.StatusIndicator
import app.events.Monitor
import app.space.ui2.SpaceNavigatorProxy

class MenuActionHandler(private val fragment: SettingsFragment) : (StatusIndicator.Behavior2) -> Unit {
    override fun invoke(action: StatusIndicator.Behavior2) {
        when (action) {
            StatusIndicator.Behavior2.GoToSetting -> {
                // If delegate is null the safe call skips navigation, yet the log call below still
                // runs.
                SpaceNavigatorProxy.delegate?.openBackupSettings(fragment)
                Monitor.logGroup06("clickToSyncSettings")
            }
            StatusIndicator.Behavior2.Arrow,
            StatusIndicator.Behavior2.SeeDetail -> {
                // requireContext throws if the fragment is not attached to a context.
                SpaceNavigatorProxy.delegate?.openTransmissionMgr(fragment.requireContext())
            }
            StatusIndicator.Behavior2.UpgradeVipLevel -> {
                // openVip is called on the proxy itself with a "card" argument, so it does not
                // depend on delegate.
                SpaceNavigatorProxy.openVip(fragment.requireContext(), "card")
            }
            StatusIndicator.Behavior2.GoToSyncState -> SpaceNavigatorProxy.delegate?.openSyncState(fragment)
            else -> {
            }
        }
    }
}
