/*
 * Item click listener that ignores every click, for lists where tapping an item should do nothing.
 */
package app.transmission.backup

import app.transmission.delegate.TransmissionListDelegate

class NoopTransmissionListener : TransmissionListDelegate.ItemClickListener {
    override fun onItemClick(spaceTransmissionItem: TransmissionItem) {

    }

}
