/*
 * Forwards a tapped item's state icon click to the download helper in a launched coroutine,
 * passing the item's space id along with the item.
 */
package app.transmission.backup

import app.coroutine.CoroutineHelper
import app.transmission.delegate.TransmissionListDelegate

class DownloadItemListener(private val fragment: TransmissionDownloadFragment) :
    TransmissionListDelegate.ItemClickListener {
    override fun onItemClick(spaceTransmissionItem: TransmissionItem) {
        CoroutineHelper.launch {
            fragment.downloadHelper.onStateIconClick(
                spaceTransmissionItem.spaceId,
                spaceTransmissionItem
            )
        }
    }
}
