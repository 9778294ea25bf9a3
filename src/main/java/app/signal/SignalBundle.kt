/*
 * Exposes the given network signal as a property. Building it touches the SignalToggle and
 * ManualSyncSignal instances, so both exist before use.
 */
package app.signal

import app.disk.BatterySignal
import app.disk.ChargingSignal
import app.disk.ManualSyncSignal
import app.disk.NetworkSignal
import app.disk.OfflineSignal
import app.disk.SignalToggle
import app.disk.SyncSignal

class SignalBundle constructor(
    wifiSignal: ChargingSignal,
    networkSignal: NetworkSignal,
    batterySignal: BatterySignal,
    spaceSignal: SyncSignal,
    syncSignal: OfflineSignal
) {
    init {
        // Touch the singletons so that they get initialised
        SignalToggle.Instance.INSTANCE
        ManualSyncSignal.Instance.INSTANCE
    }

    val networkSignal = networkSignal
}
