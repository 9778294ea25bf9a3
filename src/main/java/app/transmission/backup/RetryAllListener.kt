/*
 * Retries every item in the failed list it receives through backupHelper's error total operation,
 * then logs a backup retry-all event.
 */
package app.transmission.backup

import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.transmission.delegate.TransmissionListDelegate

// DataListener实现：失败列表中的全部重试点击事件，重试其中的所有item
class RetryAllListener(private val fragment: TransmissionBackupFragment) :
    TransmissionListDelegate.DataListener {
    override fun onDataChanged(data: MutableList<TransmissionItem>) {
        CoroutineHelper.launch {
            fragment.backupHelper.onErrorTotalOperationClick(data)
            // Logged after the helper call completes; if that call throws, no event is recorded.
            Monitor.logGroup03(
                "transmission_operation_click",
                "backup", "retry", "all"
            )
        }
    }

}
