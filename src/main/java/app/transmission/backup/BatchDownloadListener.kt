/*
 * Hands a changed item list to the download helper's error-items batch action inside a launched
 * coroutine, then logs the click event.
 */
package app.transmission.backup

import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.transmission.delegate.TransmissionListDelegate

class BatchDownloadListener(private val fragment: TransmissionDownloadFragment) :
    TransmissionListDelegate.DataListener {
    override fun onDataChanged(data: MutableList<TransmissionItem>) {
        CoroutineHelper.launch {
            fragment.downloadHelper.onErrorTotalOperationClick(data)
            // Runs only after the helper call has returned.
            Monitor.logGroup03("transmission_operation_click", "download", "retry", "all")
        }
    }
}
