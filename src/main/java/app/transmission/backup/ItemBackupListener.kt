/*
 * Passes a tapped backup list item to the fragment's backupHelper, which handles the item's state
 * icon using its space id, inside a coroutine.
 */
package app.transmission.backup

import app.coroutine.CoroutineHelper
import app.transmission.delegate.TransmissionListDelegate

// ItemClickListener实现：列表item的点击事件，交给backupHelper处理该item
class ItemBackupListener(private val fragment: TransmissionBackupFragment) :
    TransmissionListDelegate.ItemClickListener {
    override fun onItemClick(spaceTransmissionItem: TransmissionItem) {
        CoroutineHelper.launch {
            val backupHelper = fragment.backupHelper
            // This uses context rather than requireContext, so a detached fragment passes null
            // instead of throwing.
            val context = fragment.context
            backupHelper.onStateIconClick(
                context,
                spaceTransmissionItem.spaceId,
                spaceTransmissionItem
            )
        }
    }

}
