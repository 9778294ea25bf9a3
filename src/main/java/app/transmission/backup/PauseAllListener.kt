/*
 * Pauses every item in the list it receives through backupHelper's running total operation, then
 * logs a backup pause-all event.
 */
package app.transmission.backup

import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.transmission.delegate.TransmissionListDelegate

// DataListener实现：全部暂停点击事件，暂停所有item
class PauseAllListener(private val fragment: TransmissionBackupFragment) :
    TransmissionListDelegate.DataListener {
    override fun onDataChanged(data: MutableList<TransmissionItem>) {
        CoroutineHelper.launch {
            fragment.backupHelper.onRunningTotalOperationClick(data)
            // The event is logged in the coroutine after the helper call completes, so a throwing
            // call skips it.
            Monitor.logGroup03(
                "transmission_operation_click",
                "backup", "pause", "all"
            )
        }
    }

}
