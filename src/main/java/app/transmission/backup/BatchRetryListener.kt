/*
 * Hands a changed item list to the download helper's running-items batch action inside a launched
 * coroutine, then logs the same event as the error-items listener.
 */
package app.transmission.backup

import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.transmission.delegate.TransmissionListDelegate

class BatchRetryListener(private val fragment: TransmissionDownloadFragment) :
    TransmissionListDelegate.DataListener {
    override fun onDataChanged(data: MutableList<TransmissionItem>) {
        CoroutineHelper.launch {
            fragment.downloadHelper.onRunningTotalOperationClick(data)
            Monitor.logGroup03("transmission_operation_click", "download", "retry", "all")
        }
    }
}
