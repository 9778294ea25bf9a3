/*
 * Forwards a tapped transmission item, together with its space id, to the fragment's download
 * helper inside a coroutine started by CoroutineHelper.
 */
package app.transmission.backup

import app.coroutine.CoroutineHelper
import app.transmission.delegate.TransmissionListDelegate

class SpaceItemClickListener(private val fragment: TransmissionDownloadFragment) : TransmissionListDelegate.ItemClickListener {
    override fun onItemClick(spaceTransmissionItem: TransmissionItem) {
        CoroutineHelper.launch {
            val downloadHelper = fragment.downloadHelper
            downloadHelper.onStateIconClick(spaceTransmissionItem.spaceId, spaceTransmissionItem)
        }
    }
}
