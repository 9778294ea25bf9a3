/*
 * Forwards a tapped transmission item, together with its space id, to the backup fragment's helper
 * inside a coroutine.
 */
package app.transmission.backup

import app.coroutine.CoroutineHelper
import app.transmission.delegate.TransmissionListDelegate

internal class TransmissionClickListener(private val fragment: TransmissionBackupFragment) :
    TransmissionListDelegate.ItemClickListener {

    override fun onItemClick(spaceTransmissionItem: TransmissionItem) {
        // fragment.context is read inside the launched block, so it is null if the fragment is
        // detached at that moment.
        CoroutineHelper.launch {
            fragment.backupHelper.onStateIconClick(
                fragment.context,
                spaceTransmissionItem.spaceId,
                spaceTransmissionItem
            )
        }
    }

}
