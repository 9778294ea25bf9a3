/*
 * Turns taps on a transmission status card into navigation: behaviors open sync state, backup
 * settings, the transmission manager or the VIP page, and some also log their own analytics event.
 * Unmatched behaviors do nothing inside the when. After the branch, any behavior whose target
 * state maps to a log name also logs a generic card-click event.
 */
package app.mine.ui

import app.backup.status.StatusIndicator
import app.events.Monitor
import app.space.ui2.SpaceNavigatorProxy
import app.util2.CommonUtils

class TransmissionStateHandler internal constructor(private val wrapper: MyFragment)
    : Function1<StatusIndicator.Behavior2, Unit> {
    override fun invoke(behavior: StatusIndicator.Behavior2) {
        val delegate = SpaceNavigatorProxy.delegate
        when (behavior) {
            StatusIndicator.Behavior2.GoToSyncState -> {
                delegate?.openSyncState(wrapper)
            }
            StatusIndicator.Behavior2.GoToSetting -> {
                delegate?.openBackupSettings(wrapper)
                Monitor.logGroup06("clickToSyncSettings")
            }
            // Arrow and SeeDetail share this path, so they log transmission_enter here as well as
            // the generic click below.
            StatusIndicator.Behavior2.Arrow,StatusIndicator.Behavior2.SeeDetail -> {
                val valueByState = CommonUtils.statusLogName(behavior.target?.state)
                Monitor.logGroup03("transmission_enter", "transmissionCard", valueByState)
                // requireContext throws if the fragment is no longer attached, and the manager is
                // opened from a context rather than from the fragment.
                wrapper.requireContext().apply { delegate?.openTransmissionMgr(this) }
            }
            StatusIndicator.Behavior2.UpgradeVipLevel -> {
                SpaceNavigatorProxy.openVip(wrapper.requireContext(), "card")
            }
            else -> {
            }
        }
        CommonUtils.statusLogName(behavior.target?.state)?.let {
            Monitor.logGroup03("mine_transmissionCard_click", it)
        }
    }
}
